/*
 * Holds the fixed addresses the app uses, grouped by service, with one string constant per
 * environment. Interface fields are implicitly public static final, so callers read them directly,
 * such as SERVER_URL.RELEASE_URL, without creating any object. Nothing here picks which
 * environment's value is used.
 */
package com.jalvetec.laihuacommon.http;

public interface UrlConstants {

     /**
      * The two analytics addresses differ only in the project query parameter.
      */
     interface SENSORS_DATA_SERVER_URL {
         String RELEASE_URL = "https://api-sensorsdata.studio.example/sa?project=production";
         String QA_URL = "https://api-sensorsdata.studio.example/sa?project=default";
    }

    /**
     * Base addresses end with a slash, so a relative path can be appended directly.
     */
    interface SERVER_URL {
        //正式环境
        String RELEASE_URL = "https://appapi.studio.example/";
        // 测试环境
        String QA_URL = "https://designapp.studio.example/";
        //开发环境
        String DEV_URL = "http://192.168.1.132:7006/";
        //Mock
        String MOCK_URL = "https://y-api.studio.example/mock/121/";

    }
    /**
     * Both resource constants hold the same value, so switching environment leaves the resource
     * host unchanged.
     */
    interface RESOURCE_URL {
        //正式环境
        String RELEASE_RESOURCE_URL = "https://resources.studio.example/";
        // 测试环境
        String QA_RESOURCE_URL = "https://resources.studio.example/";
    }

    /**
     * Each ends with '?', so text appended to it becomes query parameters inside the hash route.
     */
    interface SHARE_URL {
        //正式环境
        String RELEASE_SHARE_URL = "https://www.studio.example/app-share/#/h5share?";
        // 测试环境
        String QA_SHARE_URL = "https://beta.studio.example/app-share/#/h5share?";

    }

    /**
     * Domains have no trailing slash and SUFFIX starts with one, so RELEASE_DOMAIN + SUFFIX gives
     * exactly one slash before app/feedback; the two groups below follow the same pattern.
     */
    interface FEEDBACK_URL {
        String SUFFIX = "/app/feedback";
        String RELEASE_DOMAIN = "https://www.studio.example";
        // 测试环境
        String DEV_DOMAIN = "https://beta.studio.example";

    }

    interface EDU_CERTIFICATION_URL {
        String SUFFIX = "/mobile/certification";
        String RELEASE_DOMAIN = "https://www.studio.example";
        // 测试环境
        String DEV_DOMAIN = "https://beta.studio.example";
    }

    interface VIP_AGREEMENTS_URL {
        String SUFFIX = "/mobile/agreements/app-vip-clause";
        String RELEASE_DOMAIN = "https://www.studio.example";
        // 测试环境
        String DEV_DOMAIN = "https://beta.studio.example";
    }
}
