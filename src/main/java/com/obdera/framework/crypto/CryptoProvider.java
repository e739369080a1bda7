/*
 * Security Provider named ObderaCrypto, version 1.0, with a fixed info string.
 */
package com.obdera.framework.crypto;

import java.security.Provider;

/**
 * 安全提供者：DES 算法由平台已安装的提供者实现
 */
public class CryptoProvider extends Provider {

	public CryptoProvider() {
		super("ObderaCrypto", 1.0, "DES through the platform providers");
	}
}
