/*
 * Loads every row of the LANG_MSG table into an Ehcache owned by this instance and answers Spring
 * message lookups from that cache, so no lookup queries the database. setDataSource must run
 * before refresh, which builds the cache, and subclasses supply only the database-specific SQL
 * that joins the two key columns. Cache keys are the joined code, an at sign and the locale tag.
 */
package com.pb.common.lang;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.sql.DataSource;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.springframework.context.support.AbstractMessageSource;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 메시지 리소스 DB 저장 클래스 - DB 공통
 * LANG_MSG 테이블의 메시지를 캐시에 적재하여 제공
 *
 */
public abstract class JdbcMessageSource extends AbstractMessageSource implements LangMessageSource {
    /**
     * 메시지 캐시 (만료 없음, 인스턴스마다 고유한 명칭으로 캐시 관리자에 등록)
     */
    private final Cache cache = (Cache) CacheManager.create().addCacheIfAbsent(new Cache(UUID.randomUUID().toString(), 0, false, true, 0, 0));

    /**
     * DB 접근 템플릿
     */
    private JdbcTemplate jdbcTemplate;

    /**
     * 데이터 소스 설정
     * 
     * @param dataSource 메시지 테이블이 있는 데이터 소스
     */
    public void setDataSource(DataSource dataSource) {
        // Until this is called, jdbcTemplate stays null and refresh fails.
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /**
     * key depth 컬럼과 key 컬럼을 구분자로 연결하는 SQL 문자열 반환
     * 
     * @param keyLevelColumnName key depth 컬럼 명칭
     * @param keyColumnName key 컬럼 명칭
     * @param delimiter 구분자
     * @return db 에 맞는 명칭
     */
    protected abstract String getKeyColumnSqlString(String keyLevelColumnName, String keyColumnName, String delimiter);

    /**
     * 메시지 다시 읽음 - 캐시를 비우고 코드와 로케일마다 하나씩 적재
     */
    @Override
    public void refresh() {
        List<Map<String, Object>> rows = jdbcTemplate.queryForList("SELECT " + getKeyColumnSqlString("KEY_LVL", "KEY_CD", ".")
                + " AS MSG_CD, LOCALE_CD, MSG FROM LANG_MSG");
        // The cache is cleared only after the query returns, so a failed query throws before this
        // point and the messages already loaded stay.
        cache.removeAll();
        for (Map<String, Object> row : rows) {
            // KEY_LVL common, KEY_CD hello and LOCALE_CD en-US give the key common.hello@en-US,
            // and a repeated key keeps the last row read.
            cache.put(new Element(row.get("MSG_CD") + "@" + row.get("LOCALE_CD"), row.get("MSG")));
        }
    }

    /**
     * 메시지 캐시 반환
     * 
     * @return 메시지 캐시
     */
    @Override
    public Cache getCache() {
        return cache;
    }

    /**
     * 캐시에서 메시지 추출
     * 
     * @param code 메시지 식별자
     * @param locale 로케일
     * @return 메시지 형식 또는 없으면 null
     */
    @Override
    protected MessageFormat resolveCode(String code, Locale locale) {
        // Locale.US yields the tag en-US, so only rows stored with exactly that tag match, and a
        // miss returns null to the parent class.
        Element element = cache.get(code + "@" + locale.toLanguageTag());
        return element == null ? null : createMessageFormat((String) element.getObjectValue(), locale);
    }
}
