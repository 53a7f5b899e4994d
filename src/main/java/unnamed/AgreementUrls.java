/*
 * Paths only, relative and without a leading slash or a host, all under the same
 * frontend_service/agreement folder.
 */
package unnamed;

/**
 * 协议页面的路径，由 AgreementLoader.getUrl 拼成完整地址。
 */
public class AgreementUrls {

    public static final String USER_AGREEMENT = "frontend_service/agreement/user_agreement.html";
    public static final String PRIVACY_POLICY = "frontend_service/agreement/privacy_policy.html";
    public static final String WITHDRAW_RULE = "frontend_service/agreement/withdraw_rule.html";
}
