/*
 * Holds provider options; it declares no fields, only a no-argument constructor.
 */
package login.provider;

/**
 * 提供程序配置选项
 */
public class ProviderOptions {

    public ProviderOptions() {
    }

}
