package login.provider;

/**
 * 提供程序回调
 */
public class ProviderCallbacks {

}
