/*
 * Integration tests that run the JDBC message source against databases on localhost through the
 * same applicationContext.xml a web application would load. Each test calls start first, which
 * rebuilds LANG_MSG with two rows, picks the database and message source class through system
 * properties, starts the web context and binds a mock request to the thread. stop removes that
 * binding and closes the context after every test.
 */
package com.pb.common.lang;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * web.xml 과 같이 applicationContext.xml 로 띄운 Language 테스트
 */
class LanguageTest {
    private static final String MARIADB = "jdbc:mariadb://localhost:3306/lang";
    private static final String MYSQL = "com.pb.common.lang.MySqlMessageSource";

    private final MockServletContext servletContext = new MockServletContext();
    private final MockHttpServletRequest request = new MockHttpServletRequest(servletContext);
    private final ContextLoader contextLoader = new ContextLoader();
    private JdbcTemplate jdbc;

    /**
     * 테이블을 새로 만들어 두 건을 넣고, 웹 애플리케이션 컨텍스트를 띄워 Language 확보
     */
    private Language start(String url, String messageSource) {
        DataSource dataSource = new DriverManagerDataSource(url, "lang", "lang");
        jdbc = new JdbcTemplate(dataSource);
        // Dropping the table first means each run begins with only the rows inserted below,
        // whatever an earlier run left behind.
        jdbc.execute("DROP TABLE IF EXISTS LANG_MSG");
        new ResourceDatabasePopulator(new ClassPathResource("lang.sql")).execute(dataSource);
        insert("save", "ko-KR", "저장");
        insert("hello", "en-US", "Hello, {0}!");
        System.setProperty("jdbc.url", url);
        // These are set before the context starts so its configuration can pick the URL and the
        // bean class, which the first parameterized assertion checks.
        System.setProperty("lang.messageSource", messageSource);
        servletContext.addInitParameter(ContextLoader.CONFIG_LOCATION_PARAM, "classpath:applicationContext.xml");
        contextLoader.initWebApplicationContext(servletContext);
        // Binding the request lets lookups without a locale argument read ssnLocaleCd from this
        // request or its session.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        return Language.newInstance(servletContext);
    }

    private void insert(String key, String localeCd, String msg) {
        // Every row uses level common, so lookups use codes such as common.save.
        jdbc.update("INSERT INTO LANG_MSG (KEY_LVL, KEY_CD, LOCALE_CD, MSG) VALUES (?, ?, ?, ?)", "common", key, localeCd, msg);
    }

    @AfterEach
    void stop() {
        RequestContextHolder.resetRequestAttributes();
        contextLoader.closeWebApplicationContext(servletContext);
    }

    @ParameterizedTest
    @CsvSource({ MARIADB + "," + MYSQL,
            "jdbc:postgresql://localhost:5432/lang, com.pb.common.lang.OracleMessageSource" })
    void loadsFormatsRefreshesAndCounts(String url, String messageSource) {
        Language language = start(url, messageSource);
        assertEquals(messageSource, ContextLoader.getCurrentWebApplicationContext().getBean("messageSource").getClass().getName());
        // The two inserted rows give a count of two, and after a third row and a refresh it
        // becomes three, showing that refresh rereads the table.
        assertEquals(2, language.getMessageCnt());
        assertEquals("Hello, Kim!", language.getMessage("common.hello", new Object[] { "Kim" }, Locale.US));
        insert("save", "en-US", "Save");
        assertTrue(language.refresh());
        assertEquals(3, language.getMessageCnt());
        assertEquals("Save", language.getMessage("common.save", null, "en-US"));
    }

    @Test
    void userLocaleFromRequestElseSession() {
        Language language = start(MARIADB, MYSQL);
        assertNull(language.getMessage("common.save"));
        request.getSession().setAttribute("ssnLocaleCd", "en-US");
        assertEquals("Hello, Kim!", language.getMessage("common.hello", new Object[] { "Kim" }));
        // The request attribute ko-KR wins over the session's en-US, so save resolves in Korean
        // and hello, which has no ko-KR row, gives null.
        request.setAttribute("ssnLocaleCd", "ko-KR");
        assertEquals("저장", language.getMessage("common.save"));
        assertNull(language.getMessage("common.hello"));
        assertEquals("기본", language.getMessage("common.none", "기본"));
    }

    @Test
    void failedRefreshGivesFalseAndKeepsMessages() {
        Language language = start(MARIADB, MYSQL);
        jdbc.execute("DROP TABLE LANG_MSG");
        // The dropped table makes the reload query fail, so refresh reports false and the count
        // stays two because the cache was never cleared.
        assertFalse(language.refresh());
        assertEquals(2, language.getMessageCnt());
    }
}
