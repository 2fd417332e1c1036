/*
 * Stand-in for the native XOL library (libjxol) behind net.garvivel.xol: XOFile and XOUpdater.
 * A list is a plain text file, one allowed host a line. checkURL answers the empty category set
 * for a listed host (or a host under it) and 0xFFFF, unknown, for any other. The updater posts
 * the list's state (its host count and a checksum) to the update URL, the system property
 * xol.update.url (default http://localhost:8080/xol/update), and the reply replaces the list.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#define UNKNOWN 0xFFFF

typedef struct {
    char *path;
    char *text;
} List;

typedef struct {
    List *list;
    char *reply;
    size_t length;
} Update;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static char *read_file(const char *path) {
    FILE *f = fopen(path, "rb");
    if (f == NULL) return NULL;
    fseek(f, 0, SEEK_END);
    long size = ftell(f);
    rewind(f);
    char *text = malloc(size + 1);
    if (text != NULL) text[fread(text, 1, size, f)] = 0;
    fclose(f);
    return text;
}

/* Finds the next line of text: its start and length, without the line break and blanks. */
static const char *next_line(const char *p, const char **line, size_t *length) {
    while (*p == '\n' || *p == '\r' || *p == ' ' || *p == '\t') p++;
    *line = p;
    while (*p != 0 && *p != '\n' && *p != '\r') p++;
    size_t n = p - *line;
    while (n > 0 && ((*line)[n - 1] == ' ' || (*line)[n - 1] == '\t')) n--;
    *length = n;
    return p;
}

JNIEXPORT jlong JNICALL Java_net_garvivel_xol_XOFile_create(JNIEnv *env, jclass cls, jstring fname, jint flags) {
    List *list = calloc(1, sizeof(List));
    const char *path = (*env)->GetStringUTFChars(env, fname, NULL);
    list->path = strdup(path);
    list->text = read_file(path);
    (*env)->ReleaseStringUTFChars(env, fname, path);
    return (jlong) (intptr_t) list;
}

JNIEXPORT jboolean JNICALL Java_net_garvivel_xol_XOFile_isValid(JNIEnv *env, jclass cls, jlong handle) {
    List *list = (List *) (intptr_t) handle;
    return list != NULL && list->text != NULL;
}

JNIEXPORT void JNICALL Java_net_garvivel_xol_XOFile_destroy(JNIEnv *env, jclass cls, jlong handle) {
    List *list = (List *) (intptr_t) handle;
    if (list == NULL) return;
    free(list->path);
    free(list->text);
    free(list);
}

JNIEXPORT jint JNICALL Java_net_garvivel_xol_XOFile_checkURL(JNIEnv *env, jclass cls, jlong handle, jstring jurl) {
    List *list = (List *) (intptr_t) handle;
    if (list == NULL || jurl == NULL) return UNKNOWN;
    const char *url = (*env)->GetStringUTFChars(env, jurl, NULL);
    /* the host: after "scheme://" and "user@", up to the port, path, query or fragment */
    const char *host = strstr(url, "://");
    host = host != NULL ? host + 3 : url;
    size_t n = strcspn(host, "/?#");
    const char *at = memchr(host, '@', n);
    if (at != NULL) {
        n -= at + 1 - host;
        host = at + 1;
    }
    const char *colon = memchr(host, ':', n);
    if (colon != NULL) n = colon - host;

    jint result = UNKNOWN;
    pthread_mutex_lock(&lock);
    const char *line, *p = list->text != NULL ? list->text : "";
    size_t length;
    while (*p != 0 && result == UNKNOWN) {
        p = next_line(p, &line, &length);
        if (length > 0 && length <= n && strncasecmp(host + n - length, line, length) == 0
                && (length == n || host[n - length - 1] == '.')) {
            result = 0;
        }
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, jurl, url);
    return result;
}

JNIEXPORT jlong JNICALL Java_net_garvivel_xol_XOUpdater_create(JNIEnv *env, jclass cls, jlong listHandle) {
    Update *update = calloc(1, sizeof(Update));
    update->list = (List *) (intptr_t) listHandle;
    return (jlong) (intptr_t) update;
}

JNIEXPORT void JNICALL Java_net_garvivel_xol_XOUpdater_destroy(JNIEnv *env, jclass cls, jlong handle) {
    Update *update = (Update *) (intptr_t) handle;
    if (update == NULL) return;
    free(update->reply);
    free(update);
}

/* The list's state, url-encoded: hosts=<count>&sum=<FNV-1a of its text, in hex> */
JNIEXPORT jbyteArray JNICALL Java_net_garvivel_xol_XOUpdater_getRequestParameters(JNIEnv *env, jclass cls, jlong handle) {
    Update *update = (Update *) (intptr_t) handle;
    unsigned hosts = 0;
    uint32_t sum = 2166136261u;
    pthread_mutex_lock(&lock);
    const char *line, *p = update->list->text != NULL ? update->list->text : "";
    size_t length;
    while (*p != 0) {
        p = next_line(p, &line, &length);
        if (length > 0) hosts++;
        for (size_t i = 0; i < length; i++) sum = (sum ^ (unsigned char) line[i]) * 16777619u;
    }
    pthread_mutex_unlock(&lock);
    char body[64];
    int n = snprintf(body, sizeof body, "hosts=%u&sum=%08x", hosts, sum);
    jbyteArray result = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, result, 0, n, (const jbyte *) body);
    return result;
}

JNIEXPORT jstring JNICALL Java_net_garvivel_xol_XOUpdater_getDefaultUpdateURL(JNIEnv *env, jclass cls) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
        "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
        (*env)->NewStringUTF(env, "xol.update.url"),
        (*env)->NewStringUTF(env, "http://localhost:8080/xol/update"));
}

/* Keeps one piece of the reply. */
JNIEXPORT jboolean JNICALL Java_net_garvivel_xol_XOUpdater_step(JNIEnv *env, jclass cls, jlong handle, jbyteArray buffer, jint length) {
    Update *update = (Update *) (intptr_t) handle;
    char *reply = realloc(update->reply, update->length + length + 1);
    if (reply == NULL) return JNI_FALSE;
    (*env)->GetByteArrayRegion(env, buffer, 0, length, (jbyte *) reply + update->length);
    update->length += length;
    reply[update->length] = 0;
    update->reply = reply;
    return JNI_TRUE;
}

/* The reply becomes the list, in memory and in its file; an empty reply is an error. */
JNIEXPORT jint JNICALL Java_net_garvivel_xol_XOUpdater_apply(JNIEnv *env, jclass cls, jlong handle) {
    Update *update = (Update *) (intptr_t) handle;
    List *list = update->list;
    if (update->length == 0) return 1;
    FILE *f = fopen(list->path, "wb");
    if (f == NULL) return 1;
    size_t written = fwrite(update->reply, 1, update->length, f);
    if (fclose(f) != 0 || written != update->length) return 1;
    pthread_mutex_lock(&lock);
    free(list->text);
    list->text = update->reply;
    pthread_mutex_unlock(&lock);
    update->reply = NULL;
    update->length = 0;
    return 0;
}
