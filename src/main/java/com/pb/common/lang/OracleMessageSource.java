/*
 * Oracle variant of the JDBC message source; key columns are joined with ||.
 */
package com.pb.common.lang;

/**
 * 메시지 리소스 DB 저장 클래스 - Oracle 전용
 *
 */
public class OracleMessageSource extends JdbcMessageSource {

    @Override
    protected String getKeyColumnSqlString(String keyLevelColumnName, String keyColumnName, String delimiter) {
        // For example, lvl, key and "." give lvl|| '.' ||key.
        return new StringBuilder(String.valueOf(keyLevelColumnName)).append("|| '").append(delimiter).append("' ||").append(keyColumnName).toString();
    }
}
