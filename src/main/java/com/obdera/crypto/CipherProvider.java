/*
 * Registers no algorithms of its own; it only sets the provider's name, version 1.0 and
 * description.
 */
package com.obdera.crypto;

import java.security.Provider;

/**
 * 注册给DesCrypter使用的安全提供者，算法本身由系统提供者完成
 */
class CipherProvider extends Provider {
    CipherProvider() {
        super("CipherProvider", 1.0, "DES cipher provider");
    }
}
