/*
 * Prepares parameters for signing in two steps that Md5Signer.sign chains. filterParams copies the
 * map into a new HashMap minus dropped keys, and toQueryString sorts the remaining keys and joins
 * them. The input map is never modified. A null or empty map gives an empty map and then an empty
 * string.
 */
package com.taldelor.assistant.util.sign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SignParams {

    // Drops the "sign" key, every excluded key and, if requested, empty values.
    public static Map<String, String> filterParams(Map<String, String> map, boolean skipEmpty, List excludedKeys) {
        Map<String, String> hashMap = new HashMap<>();
        if (map != null && map.size() > 0) {
            for (String key : map.keySet()) {
                String value = map.get(key);
                // && binds tighter than ||, so a key equal to sign in any letter case, such as
                // "Sign", is always dropped, while null or empty values are dropped only when
                // skipEmpty is true.
                if (skipEmpty && (value == null || value.equals("")) || key.equalsIgnoreCase("sign")) {
                    continue;
                }
                if (excludedKeys != null && excludedKeys.size() > 0) {
                    int matches = 0;
                    for (int i = 0; i < excludedKeys.size(); i++) {
                        // Excluded keys match case-sensitively, unlike the sign check, and one
                        // match is enough to skip the key.
                        if (key.equals(excludedKeys.get(i))) {
                            matches++;
                        }
                    }
                    if (matches > 0) {
                        continue;
                    }
                }
                hashMap.put(key, value);
            }
        }
        return hashMap;
    }

    // Joins the entries, sorted by key, as key=value pairs separated by '&'.
    public static String toQueryString(Map<String, String> map) {
        ArrayList<String> arrayList = new ArrayList<>(map.keySet());
        // Natural String order compares UTF-16 code units, so uppercase sorts first: {b=2, B=3,
        // a=1} becomes "B=3&a=1&b=2".
        Collections.sort(arrayList);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            String key = arrayList.get(i);
            // A null value kept when skipEmpty is false is appended as the text null, giving e.g.
            // "a=null".
            String value = map.get(key);
            // Only the last pair omits the trailing '&', so {a=1, b=2} gives "a=1&b=2".
            if (i == arrayList.size() - 1) {
                sb.append(key);
                sb.append("=");
                sb.append(value);
            } else {
                sb.append(key);
                sb.append("=");
                sb.append(value);
                sb.append("&");
            }
        }
        return sb.toString();
    }
}
