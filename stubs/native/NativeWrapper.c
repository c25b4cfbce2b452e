/*
 * Stands in for libNativeWrapper.so, the page-processing library that
 * com.rb.rocketbook.common.Native loads and that can't be had here. It keeps the state that the
 * start sets up (the dump folder and the processing flags) and nothing more; further functions
 * are added as the parts that call them come into the build.
 * Native is a Kotlin object, so each function gets the object (a jobject) as its second argument.
 */
#include <jni.h>
#include <string.h>

static char base_storage[4096];
static char processing_flags[1024];

static void copy_string(JNIEnv *env, jstring value, char *to, size_t size) {
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    if (chars == NULL) return;
    strncpy(to, chars, size - 1);
    to[size - 1] = '\0';
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

JNIEXPORT void JNICALL
Java_com_rb_rocketbook_common_Native_nGlobalInitialize(JNIEnv *env, jobject self, jstring app_path) {
    copy_string(env, app_path, base_storage, sizeof base_storage);
}

JNIEXPORT void JNICALL
Java_com_rb_rocketbook_common_Native_nGlobalShutdown(JNIEnv *env, jobject self) {
    base_storage[0] = '\0';
}

JNIEXPORT void JNICALL
Java_com_rb_rocketbook_common_Native_nSetProcessingFlags(JNIEnv *env, jobject self, jstring mask) {
    copy_string(env, mask, processing_flags, sizeof processing_flags);
}
