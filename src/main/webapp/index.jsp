<%@ page contentType="text/plain; charset=UTF-8" import="com.pb.common.lang.Language" %><%
    request.setAttribute("ssnLocaleCd", request.getParameter("locale"));
    Language language = Language.newInstance(application);
    if (request.getParameter("refresh") != null) {
        out.println("refresh: " + language.refresh());
    }
    out.println("count: " + language.getMessageCnt());
    out.println(language.getMessage(request.getParameter("id"), request.getParameter("default")));
%>
