/*
 * Plain native stand-in for the library "SAF" that valledor.framework.jni.SAF_Jni loads
 * (System.loadLibrary("SAF") -> libSAF.so). The maker's library cannot be had; this one gives the
 * three functions SAF_Jni declares. Key verification always refuses.
 *
 * Build: gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *            -o target/native/libSAF.so stubs/native/saf.c
 * Run with -Djava.library.path=target/native.
 */
#include <jni.h>

/* Version of this stand-in. */
#define SAF_STANDIN_VERSION 1

JNIEXPORT jint JNICALL
Java_valledor_framework_jni_SAF_1Jni_getVersion(JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    return SAF_STANDIN_VERSION;
}

/* No process is ever confirmed. */
JNIEXPORT jboolean JNICALL
Java_valledor_framework_jni_SAF_1Jni_checkPidWithPort(JNIEnv *env, jclass cls, jint pid, jint port)
{
    (void) env;
    (void) cls;
    (void) pid;
    (void) port;
    return JNI_FALSE;
}

/* Key verification always refuses. */
JNIEXPORT jboolean JNICALL
Java_valledor_framework_jni_SAF_1Jni_keyVerify(JNIEnv *env, jclass cls, jstring name, jstring domain)
{
    (void) env;
    (void) cls;
    (void) name;
    (void) domain;
    return JNI_FALSE;
}
