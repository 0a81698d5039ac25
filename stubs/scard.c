/* Stand-in for scard.dll, the card reader's driver: one card in memory, no device. 1 = refused. */
#include <jni.h>
#include <string.h>
#define C(n) Java_SmartCardAPI_##n
#define F(n, ...) JNIEXPORT jint JNICALL C(n)(JNIEnv *e, jobject o, ##__VA_ARGS__)
#define J (*e)->
#define B jbyteArray
#define ON if (!on) return 1;
static int on, ok, sel, bal;
static jbyte tries = 3, files[8][256];

F(CardPresence) { return 0; }
F(CardActivate) { on = 1; return 0; }
F(CardDeActivate) { on = ok = 0; return 0; }
F(CardInfo, jint w, B info) { ON J SetByteArrayRegion(e, info, 0, 1, &tries); return 0; }
F(CardLockStatus, jint w) { ON return !tries; }
F(Verify, B pin, jint r) {
    jbyte p[4] = {0};
    if (!on || !tries) return 1;
    if (J GetArrayLength(e, pin) == 4) J GetByteArrayRegion(e, pin, 0, 4, p);
    tries = (ok = !memcmp(p, "1234", 4)) ? 3 : tries - 1;
    return !ok;
}
F(SelFil, B id, jint n, B d) { jbyte b; ON J GetByteArrayRegion(e, id, n - 1, 1, &b); sel = b & 7; return 0; }
F(SelFk, B id, jint n, jint s, B d, B l) { return C(SelFil)(e, o, id, n, d); }
F(Selpk, B id, jint n, jint s, B d, B l, B pin) { return C(SelFil)(e, o, id, n, d) || C(Verify)(e, o, pin, 0); }
F(UpdateFile, B d, jint n, jint s, B i) {
    if (!on || n > 256) return 1;
    J GetByteArrayRegion(e, d, 0, n, files[sel]);
    return 0;
}
F(ReadBinary, B i, jint s, jint at, B d) {
    jint n = J GetArrayLength(e, d);
    if (!on || at < 0 || n > 256 - at) return 1;
    J SetByteArrayRegion(e, d, 0, n, files[sel] + at);
    return 0;
}
F(SecureUpdateFile, B i, jint n, jint s, B d) { return !ok || C(UpdateFile)(e, o, d, n, s, i); }
F(SecureReadBinary, B i, jint s, jint at, B d) { return !ok || C(ReadBinary)(e, o, i, s, at, d); }
F(CreditPurse, jint a, B d, B b) {
    ON bal += a;
    jbyte v[4] = {bal >> 24, bal >> 16, bal >> 8, bal};
    J SetByteArrayRegion(e, b, 0, 4, v);
    return 0;
}
F(DebitPurse, jint a, jint s, B b) { return a > bal || C(CreditPurse)(e, o, -a, 0, b); }
F(RdBalance, B i, jint s, B b) { return C(CreditPurse)(e, o, 0, i, b); }
F(Sign, B d, jint n, jint w, jint opt, B s) {
    jbyte b;
    unsigned long long x = 1;
    if (!ok || n < 0 || n > J GetArrayLength(e, d)) return 1;
    for (int i = 0; i < n; i++) J GetByteArrayRegion(e, d, i, 1, &b), x = x * 1099511628211 ^ b;
    J SetByteArrayRegion(e, s, 0, 8, (jbyte *) &x);
    return 0;
}
