/*
 * Stand-in for the native library "native-lib" (utils.nat.NatUtils), for tests and the start
 * command. AuthenticatedBackendMethod sends the results as the Validation-Source header (after
 * its own encryption) and the Validation-Hash header; the backend stand-in does not check them.
 * buildSource: the UTF-8 bytes of the four arguments joined together (e.g. "42" " " "Base64" " "
 * gives "42 Base64 "). validate: the 64-bit FNV-1a hash of those bytes as 16 lower-case hex
 * characters, so it fits in a header. initUtils keeps nothing.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static char *join(JNIEnv *env, jstring s1, jstring s2, jstring s3, jstring s4, size_t *length) {
    jstring parts[4] = {s1, s2, s3, s4};
    size_t total = 0;
    for (int i = 0; i < 4; i++) {
        if (parts[i] != NULL) total += (size_t) (*env)->GetStringUTFLength(env, parts[i]);
    }
    char *joined = malloc(total + 1);
    if (joined == NULL) return NULL;
    size_t at = 0;
    for (int i = 0; i < 4; i++) {
        if (parts[i] == NULL) continue;
        const char *chars = (*env)->GetStringUTFChars(env, parts[i], NULL);
        size_t n = (size_t) (*env)->GetStringUTFLength(env, parts[i]);
        memcpy(joined + at, chars, n);
        (*env)->ReleaseStringUTFChars(env, parts[i], chars);
        at += n;
    }
    joined[at] = '\0';
    *length = at;
    return joined;
}

static jbyteArray toBytes(JNIEnv *env, const char *bytes, size_t length) {
    jbyteArray array = (*env)->NewByteArray(env, (jsize) length);
    if (array != NULL) (*env)->SetByteArrayRegion(env, array, 0, (jsize) length, (const jbyte *) bytes);
    return array;
}

JNIEXPORT void JNICALL
Java_com_prinevo_neutrinosdk_utils_nat_NatUtils_initUtils(JNIEnv *env, jclass type, jobject context) {
}

JNIEXPORT jbyteArray JNICALL
Java_com_prinevo_neutrinosdk_utils_nat_NatUtils_buildSource(JNIEnv *env, jclass type, jstring s1, jstring s2,
                                                            jstring s3, jstring s4) {
    size_t length;
    char *joined = join(env, s1, s2, s3, s4, &length);
    if (joined == NULL) return NULL;
    jbyteArray result = toBytes(env, joined, length);
    free(joined);
    return result;
}

JNIEXPORT jbyteArray JNICALL
Java_com_prinevo_neutrinosdk_utils_nat_NatUtils_validate(JNIEnv *env, jclass type, jstring s1, jstring s2,
                                                         jstring s3, jstring s4) {
    size_t length;
    char *joined = join(env, s1, s2, s3, s4, &length);
    if (joined == NULL) return NULL;
    uint64_t hash = 14695981039346656037ULL;
    for (size_t i = 0; i < length; i++) {
        hash ^= (unsigned char) joined[i];
        hash *= 1099511628211ULL;
    }
    free(joined);
    static const char hex[] = "0123456789abcdef";
    char text[16];
    for (int i = 0; i < 16; i++) text[i] = hex[(hash >> (60 - 4 * i)) & 0xF];
    return toBytes(env, text, sizeof text);
}
