/*
 * Two-valued choice of load strategy, with no behavior of its own.
 */
package com.prinevo.neutrinosdk.clients.data;

public enum AppPropertiesLoadStrategy {
    STRICT, CAN_LOAD_PARSE_CONSTANTS
}
