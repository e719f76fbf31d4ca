// Replacement for the push gateway (gateway.example:2002, not reachable here): a TCP server on
// 127.0.0.1 speaking the frame format of PushSocketHandler/MessageSender (2-byte length counting
// the 4 header bytes, 2-byte command, body in the SDK's MessageCodec encoding: Base64 of UTF-8
// JSON). It keeps the logged-in connections and the client ids bound to device tokens, answers
// login 2102, registration 2104, bind 2108, unbind 2110 and open records 2112/2122, takes receipts
// 2115, heartbeats 0, leave notes 2100 and uninstall notes 2118, records every frame it receives,
// and pushes 2114 to a logged-in connection when asked.
package stubs.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushGateway {

    /** One frame received: its command and decoded body (null for a header-only frame). */
    public static final class Frame {
        public final short command;
        public final String body;

        Frame(short command, String body) {
            this.command = command;
            this.body = body;
        }

        public JSONObject json() throws JSONException {
            return new JSONObject(body);
        }
    }

    private ServerSocket server;
    private final List<Socket> connections = new ArrayList<>();
    private final List<Frame> received = new ArrayList<>();
    /** PKG_NAME -> the connection that logged in for it */
    private final Map<String, Socket> loggedIn = new HashMap<>();
    /** CLIENTID/DEVMODLE -> DEVTOKEN */
    private final Map<String, String> bindings = new HashMap<>();

    /** Listens on an ephemeral port of 127.0.0.1 and points the app's settings at it. */
    public void start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        System.setProperty("push_gateway_host", "127.0.0.1");
        System.setProperty("push_gateway_port", String.valueOf(server.getLocalPort()));
        Thread accept = new Thread(this::acceptLoop, "push-gateway");
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() throws IOException {
        server.close();
        synchronized (this) {
            for (Socket s : connections) {
                s.close();
            }
        }
    }

    /** Frames received with this command, oldest first. */
    public synchronized List<Frame> received(int command) {
        List<Frame> list = new ArrayList<>();
        for (Frame f : received) {
            if (f.command == command) {
                list.add(f);
            }
        }
        return list;
    }

    /** Waits at most timeoutMs for the count-th frame with this command; null if it did not come. */
    public synchronized Frame await(int command, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        List<Frame> list;
        while ((list = received(command)).size() < count) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
        return list.get(count - 1);
    }

    /** Pushes a message (2114) to the connection logged in for the package; false when there is none. */
    public synchronized boolean push(String packageName, String body) throws IOException {
        Socket s = loggedIn.get(packageName);
        if (s == null || s.isClosed()) {
            return false;
        }
        send(s, 2114, body);
        return true;
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket s = server.accept();
                synchronized (this) {
                    connections.add(s);
                }
                Thread t = new Thread(() -> serve(s), "push-gateway-conn");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            // server closed
        }
    }

    private void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int length = in.readUnsignedShort();
                short command = in.readShort();
                byte[] encoded = new byte[Math.max(0, length - 4)];
                in.readFully(encoded);
                String body = encoded.length == 0 ? null
                        : new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
                synchronized (this) {
                    received.add(new Frame(command, body));
                    answer(s, command, parse(body));
                    notifyAll();
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // connection closed or a frame out of step
        } finally {
            synchronized (this) {
                loggedIn.values().remove(s);
            }
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void answer(Socket s, short command, JSONObject req) throws IOException {
        String token = req.optString("DEVTOKEN");
        String pkg = req.optString("PKG_NAME");
        String client = req.optString("CLIENTID") + "/" + req.optInt("DEVMODLE");
        boolean ok;
        switch (command) {
            case 2102:
                ok = !token.isEmpty() && !pkg.isEmpty();
                if (ok) {
                    loggedIn.put(pkg, s);
                }
                send(s, 2103, status(ok, null));
                break;
            case 2104:
                send(s, 2105, status(!token.isEmpty(), null));
                break;
            case 2108:
                ok = !token.isEmpty() && !req.optString("CLIENTID").isEmpty();
                if (ok) {
                    bindings.put(client, token);
                }
                send(s, 2109, status(ok, null));
                break;
            case 2110:
                send(s, 2111, status(bindings.remove(client) != null, null));
                break;
            case 2112:
            case 2122:
                String msgSeq = req.optString("MSGSEQ");
                send(s, command + 1, status(!msgSeq.isEmpty(), msgSeq));
                break;
            case 2100:
                loggedIn.remove(pkg);
                break;
            case 0:
            case 2115:
            case 2118:
                break;
            default:
                s.close();
        }
    }

    private static JSONObject parse(String body) {
        try {
            return body == null ? new JSONObject() : new JSONObject(body);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static String status(boolean ok, String msgSeq) {
        JSONObject rsp = new JSONObject();
        try {
            rsp.put("STATUS", ok ? 0 : 1);
            if (msgSeq != null) {
                rsp.put("MSGSEQ", msgSeq);
            }
        } catch (JSONException ignored) {
        }
        return rsp.toString();
    }

    /** Writes a frame in two pieces split inside the command field, as a network may deliver it. */
    private static void send(Socket s, int command, String body) throws IOException {
        byte[] encoded = body == null ? new byte[0]
                : Base64.getEncoder().encode(body.getBytes(StandardCharsets.UTF_8));
        ByteBuffer frame = ByteBuffer.allocate(encoded.length + 4);
        frame.putShort((short) (encoded.length + 4)).putShort((short) command).put(encoded);
        s.getOutputStream().write(frame.array(), 0, 3);
        s.getOutputStream().flush();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        s.getOutputStream().write(frame.array(), 3, frame.capacity() - 3);
        s.getOutputStream().flush();
    }
}
