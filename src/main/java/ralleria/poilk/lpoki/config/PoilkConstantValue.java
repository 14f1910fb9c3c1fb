/*
 * Holds the server root and the relative endpoint paths that request code appends to it.
 */
package ralleria.poilk.lpoki.config;

public class PoilkConstantValue {
    /**
     * This field is not final, so it can be reassigned before requests are made; loadData puts it
     * in front of every path it is given.
     */
    public static String BASE_URL = "http://localhost:8080/";
    public static final String FCMTOKEN = "user/pushToken";
    public static final String USER_BEHAVIOR = "user/behavior";
    public static final String LOGIN = "user/login";
    public static final String PRODUCT_LIST = "product/list";
    public static final String PRODUCT_INFO = "product/info";
    public static final String RECORD_USER = "product/record";
}
