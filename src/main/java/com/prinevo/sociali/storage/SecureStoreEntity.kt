/*
 * Declares an empty generic class with one type parameter and no members.
 */
package com.prinevo.sociali.storage

class SecureStoreEntity<T>
