package com.prinevo.sociali.storage.topSubscriptions;

/**
 * Public class with no members; only the suppression annotation is declared.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class DBConst {
}
