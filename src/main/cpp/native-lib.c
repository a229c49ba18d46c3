/*
 * native-lib: the server settings of the app, as the JNI functions that ApplicationClass and
 * CategoryListActivity declare `external`.
 *
 * It holds no address and no key: every value is built from one setting, the Java system
 * property "content.server" (if unset, the environment variable CONTENT_SERVER), of the form
 * http://KEY@HOST:PORT/ pointing at the content server on this machine:
 *   getBaseUrl()                        -> http://HOST:PORT/
 *   getNonAnimated()                    -> http://HOST:PORT (its callers append /uploads/...)
 *   getBaseUrl2()                       -> http://HOST:PORT/stickers/animated
 *   english1() .. spanish3()            -> http://HOST:PORT/stickers/<name of the function>
 *   getKey1(), getKey2()                -> KEY
 * Without the setting each value is the empty string.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define SETTING_SIZE 1024

/* Copies the setting into buf; buf is empty when there is none. */
static void read_setting(JNIEnv *env, char *buf) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get_property = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                       "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get_property,
                                                             (*env)->NewStringUTF(env, "content.server"));
    buf[0] = '\0';
    if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        snprintf(buf, SETTING_SIZE, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
    } else if (getenv("CONTENT_SERVER") != NULL) {
        snprintf(buf, SETTING_SIZE, "%s", getenv("CONTENT_SERVER"));
    }
}

/* The key of the setting when path is NULL, else its base address (no slash at the end) followed by path. */
static jstring setting_value(JNIEnv *env, const char *path) {
    char setting[SETTING_SIZE], result[2 * SETTING_SIZE];
    read_setting(env, setting);
    result[0] = '\0';
    char *scheme_end = strstr(setting, "://");
    char *at = scheme_end != NULL ? strchr(scheme_end + 3, '@') : NULL;
    if (at != NULL) {
        if (path == NULL) {
            *at = '\0';
            snprintf(result, sizeof result, "%s", scheme_end + 3);
        } else {
            *scheme_end = '\0';
            size_t length = strlen(at + 1);
            if (length > 0 && at[length] == '/') {
                at[length] = '\0';
            }
            snprintf(result, sizeof result, "%s://%s%s", setting, at + 1, path);
        }
    }
    return (*env)->NewStringUTF(env, result);
}

#define SETTING_FUNCTION(class_name, name, path) \
    JNIEXPORT jstring JNICALL Java_com_example_test_##class_name##_##name(JNIEnv *env, jobject self) { \
        return setting_value(env, path); \
    }

SETTING_FUNCTION(ApplicationClass, getBaseUrl, "/")
SETTING_FUNCTION(ApplicationClass, getNonAnimated, "")
SETTING_FUNCTION(ApplicationClass, getBaseUrl2, "/stickers/animated")
SETTING_FUNCTION(ApplicationClass, getKey1, NULL)
SETTING_FUNCTION(ApplicationClass, english1, "/stickers/english1")
SETTING_FUNCTION(ApplicationClass, portuguese1, "/stickers/portuguese1")
SETTING_FUNCTION(ApplicationClass, spanish1, "/stickers/spanish1")
SETTING_FUNCTION(ApplicationClass, english2, "/stickers/english2")
SETTING_FUNCTION(ApplicationClass, portuguese2, "/stickers/portuguese2")
SETTING_FUNCTION(ApplicationClass, spanish2, "/stickers/spanish2")
SETTING_FUNCTION(ApplicationClass, english3, "/stickers/english3")
SETTING_FUNCTION(ApplicationClass, portuguese3, "/stickers/portuguese3")
SETTING_FUNCTION(ApplicationClass, spanish3, "/stickers/spanish3")
SETTING_FUNCTION(ui_activity_CategoryListActivity, getKey2, NULL)
