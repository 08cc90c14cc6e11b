package org.elteren.service.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.WorkDomainStatus;

/**
 * WorkDomain 의 쿼리문의 스트링을 반환하는 Util
 */
public class WorkDomainUtil {

    /**
     * 진행대기중인 WorkDomainStatus.PENDING, security level 이 SecurityLevel.PUBLIC 인 work에 대한 WorkDomain 쿼리문을 반환한다.
     * 
     * @param domainId
     * @param workRefVarName workDomainList 가 담긴 변수명
     * @return query string
     */
    public static String getPendingWorkDomainAppendQueryString(String domainId, String workRefVarName) {

        return getWorkDomainAppendQueryString(domainId, WorkDomainStatus.PENDING, SecurityLevel.PUBLIC, workRefVarName);
    }

    /**
     * 반려된 WorkDomainStatus.REJECT 인 work에 대한 WorkDomain 쿼리문을 반환한다.
     * 
     * @param domainId
     * @param workRefVarName workDomainList 가 담긴 변수명
     * @return query string
     */
    public static String getRejectWorkDomainAppendQueryString(String domainId, String workRefVarName) {

        return getWorkDomainAppendQueryString(domainId, WorkDomainStatus.REJECT, null, workRefVarName);
    }

    /**
     * 주어진 도메인과 Work을 연결하는 스트링을 반환한다.
     * 
     * @param domain
     * @param workRefVarName workDomainList 가 담긴 변수명
     * @return
     */
    public static String getWorkDomainAppendQueryString(String domain, String workRefVarName) {

        return getWorkDomainAppendQueryString(domain, null, null, workRefVarName);
    }

    /**
     * 주어진 조건의 WorkDomain 쿼리문을 " && " 로 이어 붙일 수 있는 형태로 반환한다. 조건이 없으면 빈 문자열을 반환한다.
     * 
     * @param domainId
     * @param status
     * @param securityLevel
     * @param workRefVarName workDomainList 가 담긴 변수명
     * @return
     */
    public static String getWorkDomainAppendQueryString(String domainId, WorkDomainStatus status, SecurityLevel securityLevel,
            String workRefVarName) {

        String workDomainQueryString = WorkDomainUtil
                .getWorkDomainQueryString(domainId, status, securityLevel, workRefVarName);

        if (StringUtils.isNotBlank(workDomainQueryString)) {
            return " && " + workDomainQueryString;
        }

        return "";
    }

    /**
     * 주어진 도메인과 Work을 연결하는 스트링
     * 
     * @param domainId
     * @param status
     * @param securityLevel
     * @param workRefVarName workDomainList 가 담긴 변수명
     * @return
     */
    private static String getWorkDomainQueryString(String domainId, WorkDomainStatus status, SecurityLevel securityLevel,
            String workRefVarName) {
        List<String> portionList = new ArrayList<String>();
        if (StringUtils.isNotBlank(domainId) || status != null || securityLevel != null) {
            portionList.add(workRefVarName + ".workDomainList.contains(wd)");
            if (StringUtils.isNotBlank(domainId)) {
                portionList.add("wd.domain == '" + domainId + "'");
            }
            if (status != null) {
                portionList.add("wd.status == '" + status.toString() + "'");
            }
            if (securityLevel != null) {
                portionList.add("wd.securityLevel == '" + securityLevel.getValue() + "'");
            }
        }

        return StringUtils.join(portionList, " && ");
    }
}
