/*
 * RSA helpers that generate a 2048-bit key pair in a map and export each key's encoded bytes. They
 * also encrypt with the public key or decrypt with the private key using PKCS#1 v1.5 padding.
 * Input longer than one RSA block is cut into chunks, each run through doFinal, and the outputs
 * are joined. The decrypt side therefore splits on the ciphertext block size the encrypt side
 * produced. An empty input skips the loop and yields an empty array.
 */
package com.taldelor.assistant.xsbasemodule.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtil {
	
	/**
	 * 生成密钥对
	 * 
	 * @return Map<KeyName,Object>
	 * 
	 * @throws NoSuchAlgorithmException
	 */
	public static Map<String, Object> generateKeyPair()
			throws NoSuchAlgorithmException {
		// The public key is stored under "RSAPublicKey" and the private key under "RSAPrivateKey".
		// getPublicKeyBytes and getPrivateKeyBytes read these exact names.
		Map<String, Object> keyMap = new HashMap<String, Object>();

		KeyPairGenerator keyPairGenerator = KeyPairGenerator
				.getInstance("RSA");

		keyPairGenerator.initialize(2048);

		KeyPair keyPair = keyPairGenerator.generateKeyPair();
		
		RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();

		RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();

		keyMap.put("RSAPublicKey", publicKey);
		keyMap.put("RSAPrivateKey", privateKey);

		return keyMap;
	}

	public static byte[] encryptByPublicKey(byte[] content,
			byte[] key) throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// key must be an X.509-encoded public key, which is the format getPublicKeyBytes returns.
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(key);

		KeyFactory keyFactory = KeyFactory.getInstance("RSA");

		PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);

		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

		cipher.init(Cipher.ENCRYPT_MODE, pubKey);
		
		int inputLen = content.length;
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		int offSet = 0;
		
		byte[] cache;
		
		int i = 0;
		
		// PKCS#1 v1.5 padding takes 11 bytes, so 117 is the payload limit of a 1024-bit key. With
		// the 2048-bit keys generated here, each chunk stays under the 245-byte limit. Every chunk
		// encrypts to a block as long as the modulus: 256 bytes for 2048 bits.
		int MAX_ENCRYPT_BLOCK = 117;
		
		// 对数据分段加密
	   while (inputLen - offSet > 0) {
		
		if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
		
		 cache = cipher.doFinal(content, offSet, MAX_ENCRYPT_BLOCK);
		
		} else {
		
		 cache = cipher.doFinal(content, offSet, inputLen - offSet);
		
		}
		
		out.write(cache, 0, cache.length);
		
		i++;
		
		// Chunk i starts at i times 117. A 300-byte input runs as 117, 117 and 66 bytes, and with
		// a 2048-bit key it yields three blocks of 768 bytes in total.
		offSet = i * MAX_ENCRYPT_BLOCK;
		
	   }
	   byte[] encryptedData = out.toByteArray();
	   out.close();
	
	   return encryptedData;
	  }

	 public static byte[] decryptByPrivateKey(byte[] content, byte[] key)
		throws IOException, InvalidKeyException, NoSuchAlgorithmException,
		InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
		NoSuchPaddingException {
	  //取得私钥
	   PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(key);
		// key must be PKCS#8-encoded, which is the format getPrivateKeyBytes returns.
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		
		//生成私钥
		PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
			// 解密
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
		
		 int inputLen = content.length;
		
		 ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		 int offSet = 0;
		
		 byte[] cache;
		
		 int i = 0;
	// 对数据分段解密
		
		 // 每段密文与密钥等长：1024 位密钥 128 字节，2048 位 256 字节
		 final int MAX_DECRYPT_BLOCK = ((RSAPrivateKey) privateKey).getModulus().bitLength() / 8;
	      // Splits on the modulus size. The 768 bytes from the encrypt example decrypt as three
	      // 256-byte blocks back to 117 + 117 + 66 = 300 bytes.
	      while (inputLen - offSet > 0) {
	if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
	 cache = cipher.doFinal(content, offSet, MAX_DECRYPT_BLOCK);
	} else {
	 cache = cipher.doFinal(content, offSet, inputLen - offSet);
	}
	out.write(cache, 0, cache.length);
	i++;
	offSet = i * MAX_DECRYPT_BLOCK;
	   }
	      byte[] decryptedData = out.toByteArray();
	      out.close();
	
	   return decryptedData;
	  }

	/**
	 * 取得公钥
	 * 
	 * @param keyMap
	 * @return byte[] 公钥
	 */
	public static byte[] getPublicKeyBytes(Map<String, Object> keyMap) {
		// Throws NullPointerException when the map has no entry under this name.
		Key key = (Key) keyMap.get("RSAPublicKey");

		return key.getEncoded();
	}

	/**
	 * 取得私钥
	 * 
	 * @param keyMap
	 * @return byte[] 私钥
	 */
	public static byte[] getPrivateKeyBytes(Map<String, Object> keyMap) {
		Key key = (Key) keyMap.get("RSAPrivateKey");

		return key.getEncoded();
	}
}
