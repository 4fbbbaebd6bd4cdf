package com.pb.common.lang;

/**
 * 메시지 리소스 DB 저장 클래스 - MySql 전용
 *
 */
public class MySqlMessageSource extends JdbcMessageSource {

    /**
     * key depth 컬럼과 key 컬럼을 구분자로 연결하는 SQL 문자열 반환
     * 
     * @param keyLevelColumnName key depth 컬럼 명칭
     * @param keyColumnName key 컬럼 명칭
     * @param delimiter 구분자
     * @return db 에 맞는 명칭
     */
    @Override
    protected String getKeyColumnSqlString(String keyLevelColumnName, String keyColumnName, String delimiter) {
        // Joins level and key in SQL. For columns LVL and KEY with delimiter "." it gives "
        // concat(LVL,'.',KEY)".
        return new StringBuilder(" concat(").append( keyLevelColumnName).append(",'").append(delimiter).append("',").append( keyColumnName).append(")").toString();
    }
}
