package com.prinevo.sociali;

import com.prinevo.neutrinosdk.server.core.method_executor.url.BackendServerType;

/** Made by the build from the settings app.debug, backend.type and backend.link (app/pom.xml, or -D on the command line). */
public final class BuildConfig {
    public static final boolean DEBUG = ${app.debug};
    public static final String APPLICATION_ID = "com.prinevo.sociali";
    public static final BackendServerType BACKEND_SERVER_TYPE = BackendServerType.${backend.type}.setLink("${backend.link}");
}
