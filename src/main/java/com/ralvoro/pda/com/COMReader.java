/*
 * Caches one COM per upper-cased name, so "rs485" and "RS485" share an instance; the synchronized
 * getter keeps concurrent callers from building two.
 */
package com.ralvoro.pda.com;

import com.ralvoro.port.Adapt;
import com.ralvoro.port.Link;

import java.util.HashMap;
import java.util.Map;

//串口获取类，每个名称一个COM实例
public class COMReader {
    private static final Map<String, COM> coms = new HashMap<>();

    //链路管理器不认识的名称返回null
    public static synchronized COM getCOMInstance(String name) {
        // When the mapping function returns null, HashMap stores no entry, so an unknown name is
        // looked up again on every call.
        return coms.computeIfAbsent(name.toUpperCase(), n -> {
            Link link = Adapt.getLinkmanagerInstance().getLink(n);
            return link == null ? null : new COM(n, link);
        });
    }
}
