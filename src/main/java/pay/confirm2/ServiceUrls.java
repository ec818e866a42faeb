/*
 * Holds the service's base URL as a mutable static string.
 */
package pay.confirm2;

public final class ServiceUrls {

    public static String baseUrl = "https://confirm.example/mpay";
}
