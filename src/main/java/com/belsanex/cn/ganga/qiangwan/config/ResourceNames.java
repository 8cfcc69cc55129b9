/*
 * Holds resource and class names as arrays of ASCII character bytes; ChannelConfig.readConfigBytes
 * turns dataFileName into a String to find the config resource.
 */
package com.belsanex.cn.ganga.qiangwan.config;

public final class ResourceNames {
    public static final byte[] dataFileName = {
        'o', 'n', 'l', 'i', 'n', 'e', '_',
        'a', 'n', 'd', 'r', 'o', 'i', 'd', '_',
        'c', 'o', 'm', 'm', 'o', 'n', '_',
        'q', 'i', 'a', 'n', 'g', 'w', 'a', 'n',
        '.', 'd', 'a', 't', 'a',
    };

    public static final byte[] adapterClassName = {
        'c', 'o', 'm', '.', 'b', 'e', 'l', 's', 'a', 'n', 'e', 'x', '.',
        'c', 'n', '.', 'g', 'a', 'n', 'g', 'a', '.', 'q', 'i', 'a', 'n',
        'g', 'w', 'a', 'n', '.', 's', 't', 'u', 'b', '.', 'A', 'd', 'a',
        'p', 't', 'e', 'r', 'F', 'a', 'c', 't', 'o', 'r', 'y',
    };
}
