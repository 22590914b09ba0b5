package com.umeng.Infrastructure.Services.Backend.Protocol

/** The package config, read with Gson from assets/package_config.json by the start activity. */
class PackageConfig(
    val baseConfig: BaseConfig = BaseConfig(),
    val uiConfigs: Map<String, UIConfig> = mapOf()
) {
    companion object {
        /**
         * Set in StartActivity.onCreate; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var packageInfo: PackageConfig
    }
}

class BaseConfig(
    var Can_Show_Privacy_Button: Boolean = false,
    var App_Type: Boolean = false
)

class UIConfig(
    val Title: String = "",
    val Desc: List<String>? = null,
    val Configs: Map<String, Any> = mapOf()
)
