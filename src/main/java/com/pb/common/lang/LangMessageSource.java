/*
 * Message source whose messages can be reloaded, exposing its Ehcache cache.
 */
package com.pb.common.lang;

import net.sf.ehcache.Cache;

import org.springframework.context.MessageSource;

public interface LangMessageSource extends MessageSource {
  void refresh();
  
  Cache getCache();
}
