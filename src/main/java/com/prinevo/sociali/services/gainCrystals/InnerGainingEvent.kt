/*
 * The three gaining lifecycle changes: stopped, restarted and started.
 */
package com.prinevo.sociali.services.gainCrystals

enum class InnerGainingEvent {
    ON_STOPPED,
    ON_RESTARTED,
    ON_STARTED
}
