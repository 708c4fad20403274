// Stand-in for the RxEasyHttp library (com.zhouyou.http): the disk-cache converter setting. This
// stand-in keeps no cache, so it only has to exist.
package com.zhouyou.http.cache.converter;

public class SerializableDiskConverter {
}
