/*
 * jzaudio: the app's native audio library, behind com.iflytek.opuslib.OpusEngine and pcm.Record,
 * written for this build from their Java callers over Debian's libopus.
 *
 * Opus frames (createDecoder / decodeFrameResult, createEncoder / encodeFrameResult), as the band
 * writes them: 16 kHz mono, 20 ms (320 samples) a frame, constant 64 kbit/s, so every frame is 160
 * bytes and a 320-byte read is 40 ms.
 *
 * Opus file (startRecording / writeFrame / stopRecording, openOpusFile / readOpusFile /
 * getFinished, encode / decode): the library's own format, "JZOP" and the sample rate (4 bytes
 * little-endian), then each opus packet as its length (2 bytes little-endian) and its bytes. The
 * recordings are 20 ms packets at 64 kbit/s, 16 kHz mono. Each OpusEngine object has its own
 * recording and its own reading.
 *
 * pcm.Record is a plain stand-in for the maker's audio front-end, which is not in the tree and no
 * registry serves: it hands the 16-bit little-endian PCM through unchanged, in the sizes its callers
 * expect, and takes stereo to mono (the mean of the two channels) where the caller reads mono.
 *
 * The native methods that no built caller uses have no body here.
 */
#include <jni.h>
#include <opus/opus.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define RATE 16000
#define FRAME_BYTES 160     /* one band frame, 20 ms at 64 kbit/s */
#define BITRATE 64000
#define MAX_PACKET 1276
#define MAX_FRAME 5760      /* 120 ms at 48 kHz: the longest that one packet holds */
#define BLOCK 1280          /* the front-end's block: 40 ms of 16 kHz mono PCM */
#define SESSIONS 32

static int le16(const unsigned char *p) { return (int16_t) (p[0] | p[1] << 8); }
static unsigned u16(const unsigned char *p) { return p[0] | p[1] << 8; }
static unsigned u32(const unsigned char *p) { return u16(p) | (unsigned) u16(p + 2) << 16; }
static void put16(unsigned char *p, unsigned v) { p[0] = v; p[1] = v >> 8; }
static void put32(unsigned char *p, unsigned v) { put16(p, v); put16(p + 2, v >> 16); }

static OpusEncoder *new_encoder(int rate, int channels, int bitrate, int vbr) {
    int err;
    OpusEncoder *enc = opus_encoder_create(rate, channels, OPUS_APPLICATION_AUDIO, &err);
    if (enc != NULL) {
        opus_encoder_ctl(enc, OPUS_SET_BITRATE(bitrate));
        opus_encoder_ctl(enc, OPUS_SET_VBR(vbr));
    }
    return enc;
}

/* ---- the opus file ---- */

typedef struct {
    FILE *file;
    OpusEncoder *enc;
    int channels, frame;        /* frame: samples a channel in one packet */
    short pcm[MAX_FRAME];
    int count;                  /* samples waiting for the next packet, all channels */
} Writer;

typedef struct {
    FILE *file;
    OpusDecoder *dec;
    short pcm[MAX_FRAME];
    int count, pos, finished;
} Reader;

/* Encodes the waiting samples as one packet, the rest of the frame silent. */
static void writer_flush(Writer *w) {
    unsigned char packet[2 + MAX_PACKET];
    memset(w->pcm + w->count, 0, (w->frame * w->channels - w->count) * sizeof(short));
    w->count = 0;
    int len = opus_encode(w->enc, w->pcm, w->frame, packet + 2, MAX_PACKET);
    if (len > 0) {
        put16(packet, len);
        fwrite(packet, 1, len + 2, w->file);
    }
}

static void writer_put(Writer *w, const unsigned char *pcm, int samples) {
    for (int i = 0; i < samples; i++) {
        w->pcm[w->count++] = le16(pcm + 2 * i);
        if (w->count == w->frame * w->channels) {
            writer_flush(w);
        }
    }
}

static void writer_close(Writer *w) {
    if (w->file != NULL) {
        if (w->count > 0) {
            writer_flush(w);
        }
        fclose(w->file);
    }
    if (w->enc != NULL) {
        opus_encoder_destroy(w->enc);
    }
    w->file = NULL;
    w->enc = NULL;
}

static int writer_open(Writer *w, const char *path, int rate, int channels, int bitrate, int vbr, int ms) {
    unsigned char head[8] = {'J', 'Z', 'O', 'P'};
    put32(head + 4, rate);
    memset(w, 0, sizeof *w);
    w->channels = channels;
    w->frame = rate * ms / 1000;
    w->enc = new_encoder(rate, channels, bitrate, vbr);
    if (w->enc == NULL || w->frame * channels > MAX_FRAME || (w->file = fopen(path, "wb")) == NULL
            || fwrite(head, 1, 8, w->file) != 8) {
        writer_close(w);
        return -1;
    }
    return 0;
}

/* Decodes the next packet once the last one is used up; at the end of the file, finished. */
static void reader_next(Reader *r) {
    unsigned char packet[MAX_PACKET], len[2];
    if (r->pos < r->count) {
        return;
    }
    r->pos = r->count = 0;
    if (fread(len, 1, 2, r->file) == 2 && u16(len) <= MAX_PACKET
            && fread(packet, 1, u16(len), r->file) == u16(len)) {
        r->count = opus_decode(r->dec, packet, u16(len), r->pcm, MAX_FRAME, 0);
    }
    if (r->count <= 0) {
        r->count = 0;
        r->finished = 1;
    }
}

/* Gives up to samples of mono PCM, silence after the end; returns how many came from the file. */
static int reader_get(Reader *r, unsigned char *pcm, int samples) {
    int i;
    for (i = 0; i < samples && !r->finished; i++) {
        put16(pcm + 2 * i, r->pcm[r->pos++]);
        reader_next(r);
    }
    memset(pcm + 2 * i, 0, 2 * (samples - i));
    return i;
}

static void reader_close(Reader *r) {
    if (r->file != NULL) {
        fclose(r->file);
    }
    if (r->dec != NULL) {
        opus_decoder_destroy(r->dec);
    }
    r->file = NULL;
    r->dec = NULL;
}

/* rate 0 decodes at the file's own rate. */
static int reader_open(Reader *r, const char *path, int rate) {
    unsigned char head[8];
    int err;
    memset(r, 0, sizeof *r);
    if ((r->file = fopen(path, "rb")) == NULL || fread(head, 1, 8, r->file) != 8 || memcmp(head, "JZOP", 4) != 0
            || (r->dec = opus_decoder_create(rate ? rate : (int) u32(head + 4), 1, &err)) == NULL) {
        reader_close(r);
        return -1;
    }
    reader_next(r);
    return 0;
}

/* ---- each OpusEngine object's recording and reading ---- */

typedef struct {
    jweak owner;
    Writer writer;
    Reader reader;
} Session;

static Session sessions[SESSIONS];
static pthread_mutex_t sessions_lock = PTHREAD_MUTEX_INITIALIZER;

static Session *session_of(JNIEnv *env, jobject self, int create) {
    Session *found = NULL, *unused = NULL;
    pthread_mutex_lock(&sessions_lock);
    for (int i = 0; i < SESSIONS && found == NULL; i++) {
        if (sessions[i].owner == NULL) {
            unused = unused != NULL ? unused : &sessions[i];
        } else if ((*env)->IsSameObject(env, sessions[i].owner, self)) {
            found = &sessions[i];
        }
    }
    if (found == NULL && create && unused != NULL) {
        found = unused;
        found->owner = (*env)->NewWeakGlobalRef(env, self);
    }
    pthread_mutex_unlock(&sessions_lock);
    return found;
}

/* Frees the object's place once it neither records nor reads. */
static void session_end(JNIEnv *env, Session *s) {
    if (s->writer.file == NULL && s->reader.file == NULL) {
        pthread_mutex_lock(&sessions_lock);
        (*env)->DeleteWeakGlobalRef(env, s->owner);
        s->owner = NULL;
        pthread_mutex_unlock(&sessions_lock);
    }
}

/* ---- com.iflytek.opuslib.OpusEngine ---- */

typedef struct {
    OpusEncoder *enc;
    OpusDecoder *dec;
    int channels, frame;        /* frame: samples a channel in 20 ms */
} Codec;

/* The library writes no log of its own, so the level has nothing to set. */
JNIEXPORT void JNICALL Java_com_iflytek_opuslib_OpusEngine_setDebugLevel(JNIEnv *env, jclass type, jint level) {
}

/* Called with the sample rate and channels (16000, 1). */
JNIEXPORT jlong JNICALL Java_com_iflytek_opuslib_OpusEngine_createDecoder(JNIEnv *env, jobject self, jint rate, jint channels) {
    int err;
    Codec *c = calloc(1, sizeof *c);
    c->channels = channels;
    c->dec = opus_decoder_create(rate, channels, &err);
    if (c->dec == NULL) {
        free(c);
        return 0;
    }
    return (jlong) (intptr_t) c;
}

JNIEXPORT void JNICALL Java_com_iflytek_opuslib_OpusEngine_destroyDecoder(JNIEnv *env, jobject self, jlong handle) {
    Codec *c = (Codec *) (intptr_t) handle;
    if (c != NULL) {
        opus_decoder_destroy(c->dec);
        free(c);
    }
}

/* Decodes the input as 160-byte frames, one after the other; returns the samples written. */
JNIEXPORT jint JNICALL Java_com_iflytek_opuslib_OpusEngine_decodeFrameResult(JNIEnv *env, jobject self, jlong handle,
        jbyteArray input, jshortArray output) {
    Codec *c = (Codec *) (intptr_t) handle;
    if (c == NULL) {
        return OPUS_BAD_ARG;
    }
    jsize bytes = (*env)->GetArrayLength(env, input), room = (*env)->GetArrayLength(env, output);
    jbyte *data = (*env)->GetByteArrayElements(env, input, NULL);
    jshort *pcm = (*env)->GetShortArrayElements(env, output, NULL);
    int done = 0;
    for (int i = 0; i + FRAME_BYTES <= bytes && done < room; i += FRAME_BYTES) {
        int n = opus_decode(c->dec, (unsigned char *) data + i, FRAME_BYTES, pcm + done, (room - done) / c->channels, 0);
        if (n < 0) {
            break;
        }
        done += n * c->channels;
    }
    (*env)->ReleaseByteArrayElements(env, input, data, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, output, pcm, 0);
    return done;
}

/* Called with the sample rate, the channels and a mode (16000, 1, 7); the frames are the band's. */
JNIEXPORT jlong JNICALL Java_com_iflytek_opuslib_OpusEngine_createEncoder(JNIEnv *env, jobject self, jint rate, jint channels,
        jint mode) {
    Codec *c = calloc(1, sizeof *c);
    c->channels = channels;
    c->frame = rate / 50;
    c->enc = new_encoder(rate, channels, BITRATE, 0);
    if (c->enc == NULL) {
        free(c);
        return 0;
    }
    return (jlong) (intptr_t) c;
}

JNIEXPORT void JNICALL Java_com_iflytek_opuslib_OpusEngine_destroyEncoder(JNIEnv *env, jobject self, jlong handle) {
    Codec *c = (Codec *) (intptr_t) handle;
    if (c != NULL) {
        opus_encoder_destroy(c->enc);
        free(c);
    }
}

/*
 * Encodes the whole 20 ms frames of the input (length samples, or all of it when 0) as 160-byte
 * frames (constant bit rate), one after the other; returns the bytes written, or an opus error.
 */
JNIEXPORT jint JNICALL Java_com_iflytek_opuslib_OpusEngine_encodeFrameResult(JNIEnv *env, jobject self, jlong handle,
        jshortArray input, jint length, jbyteArray output) {
    Codec *c = (Codec *) (intptr_t) handle;
    if (c == NULL) {
        return OPUS_BAD_ARG;
    }
    jsize samples = (*env)->GetArrayLength(env, input), room = (*env)->GetArrayLength(env, output);
    if (length > 0 && length < samples) {
        samples = length;
    }
    jshort *pcm = (*env)->GetShortArrayElements(env, input, NULL);
    jbyte *data = (*env)->GetByteArrayElements(env, output, NULL);
    int done = 0, ret = 0;
    for (int i = 0; i + c->frame * c->channels <= samples && done + FRAME_BYTES <= room; i += c->frame * c->channels) {
        ret = opus_encode(c->enc, pcm + i, c->frame, (unsigned char *) data + done, FRAME_BYTES);
        if (ret < 0) {
            break;
        }
        done += ret;
    }
    (*env)->ReleaseShortArrayElements(env, input, pcm, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, output, data, 0);
    return ret < 0 ? ret : done;
}

/* Starts an opus file of 16 kHz mono recording at the path; 1 when it is open. */
JNIEXPORT jint JNICALL Java_com_iflytek_opuslib_OpusEngine_startRecording(JNIEnv *env, jobject self, jstring path) {
    Session *s = session_of(env, self, 1);
    if (s == NULL) {
        return -1;
    }
    writer_close(&s->writer);
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    int ret = writer_open(&s->writer, name, RATE, 1, BITRATE, 0, 20);
    (*env)->ReleaseStringUTFChars(env, path, name);
    if (ret != 0) {
        session_end(env, s);
        return -1;
    }
    return 1;
}

/* Adds size bytes of the direct buffer's PCM (at most its capacity) to the recording; 1 when taken. */
JNIEXPORT jint JNICALL Java_com_iflytek_opuslib_OpusEngine_writeFrame(JNIEnv *env, jobject self, jobject buffer, jint size,
        jint mode) {
    Session *s = session_of(env, self, 0);
    unsigned char *pcm = (*env)->GetDirectBufferAddress(env, buffer);
    jlong capacity = (*env)->GetDirectBufferCapacity(env, buffer);
    if (s == NULL || s->writer.file == NULL || pcm == NULL) {
        return -1;
    }
    writer_put(&s->writer, pcm, (size < capacity ? size : capacity) / 2);
    return 1;
}

/* Ends the recording: the last frame, filled with silence, is written and the file closed. */
JNIEXPORT void JNICALL Java_com_iflytek_opuslib_OpusEngine_stopRecording(JNIEnv *env, jobject self) {
    Session *s = session_of(env, self, 0);
    if (s != NULL) {
        writer_close(&s->writer);
        session_end(env, s);
    }
}

/* Opens an opus file to be read as 16 kHz mono PCM; 1 when it is open. */
JNIEXPORT jint JNICALL Java_com_iflytek_opuslib_OpusEngine_openOpusFile(JNIEnv *env, jobject self, jstring path) {
    Session *s = session_of(env, self, 1);
    if (s == NULL) {
        return -1;
    }
    reader_close(&s->reader);
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    int ret = reader_open(&s->reader, name, RATE);
    (*env)->ReleaseStringUTFChars(env, path, name);
    if (ret != 0) {
        session_end(env, s);
        return -1;
    }
    return 1;
}

JNIEXPORT void JNICALL Java_com_iflytek_opuslib_OpusEngine_closeOpusFile(JNIEnv *env, jobject self) {
    Session *s = session_of(env, self, 0);
    if (s != NULL) {
        reader_close(&s->reader);
        session_end(env, s);
    }
}

/* Fills bufSize bytes of the direct buffer (at most its capacity) with the next PCM, silence after the end. */
JNIEXPORT void JNICALL Java_com_iflytek_opuslib_OpusEngine_readOpusFile(JNIEnv *env, jobject self, jobject buffer, jint size) {
    Session *s = session_of(env, self, 0);
    unsigned char *pcm = (*env)->GetDirectBufferAddress(env, buffer);
    jlong capacity = (*env)->GetDirectBufferCapacity(env, buffer);
    if (s != NULL && s->reader.file != NULL && pcm != NULL) {
        reader_get(&s->reader, pcm, (size < capacity ? size : capacity) / 2);
    }
}

/* 1 once all of the file has been read (or none is open), else 0. */
JNIEXPORT jint JNICALL Java_com_iflytek_opuslib_OpusEngine_getFinished(JNIEnv *env, jobject self) {
    Session *s = session_of(env, self, 0);
    return s == NULL || s->reader.file == NULL || s->reader.finished;
}

static int option(const char *mode, const char *name, int fallback) {
    const char *at = strstr(mode, name);
    return at != NULL ? atoi(at + strlen(name)) : fallback;
}

/* Finds the format and the sample data of a 16-bit PCM wav file. */
static int wav_open(FILE *f, int *rate, int *channels) {
    unsigned char head[12], chunk[8], format[16];
    *channels = 0;
    if (fread(head, 1, 12, f) != 12 || memcmp(head, "RIFF", 4) != 0 || memcmp(head + 8, "WAVE", 4) != 0) {
        return -1;
    }
    while (fread(chunk, 1, 8, f) == 8) {
        long size = u32(chunk + 4);
        if (memcmp(chunk, "data", 4) == 0) {
            return *channels == 1 || *channels == 2 ? 0 : -1;
        }
        if (memcmp(chunk, "fmt ", 4) == 0 && size >= 16 && fread(format, 1, 16, f) == 16) {
            *channels = u16(format) == 1 && u16(format + 14) == 16 ? (int) u16(format + 2) : 0;
            *rate = u32(format + 4);
            size -= 16;
        }
        fseek(f, size + (size & 1), SEEK_CUR);
    }
    return -1;
}

/* Encodes a wav file into an opus file; mode may give "--bitrate" (kbit/s) and "--framesize" (ms). 0 when done. */
JNIEXPORT jint JNICALL Java_com_iflytek_opuslib_OpusEngine_encode(JNIEnv *env, jobject self, jstring src, jstring dst, jstring mode) {
    const char *from = (*env)->GetStringUTFChars(env, src, NULL);
    const char *to = (*env)->GetStringUTFChars(env, dst, NULL);
    const char *options = (*env)->GetStringUTFChars(env, mode, NULL);
    Writer *w = malloc(sizeof *w);
    FILE *f = fopen(from, "rb");
    int rate = 0, channels, ret = -1;
    if (f != NULL && wav_open(f, &rate, &channels) == 0
            && writer_open(w, to, rate, channels, option(options, "--bitrate", BITRATE / 1000) * 1000, 1,
                    option(options, "--framesize", 20)) == 0) {
        unsigned char pcm[4096];
        size_t n;
        while ((n = fread(pcm, 1, sizeof pcm, f)) >= 2) {
            writer_put(w, pcm, n / 2);
        }
        writer_close(w);
        ret = 0;
    }
    if (f != NULL) {
        fclose(f);
    }
    free(w);
    (*env)->ReleaseStringUTFChars(env, src, from);
    (*env)->ReleaseStringUTFChars(env, dst, to);
    (*env)->ReleaseStringUTFChars(env, mode, options);
    return ret;
}

/* Decodes an opus file into a 16-bit mono wav file at the file's sample rate. 0 when done. */
JNIEXPORT jint JNICALL Java_com_iflytek_opuslib_OpusEngine_decode(JNIEnv *env, jobject self, jstring src, jstring dst, jstring mode) {
    const char *from = (*env)->GetStringUTFChars(env, src, NULL);
    const char *to = (*env)->GetStringUTFChars(env, dst, NULL);
    Reader *r = malloc(sizeof *r);
    FILE *f = NULL;
    int ret = -1;
    if (reader_open(r, from, 0) == 0 && (f = fopen(to, "wb")) != NULL) {
        unsigned char head[44] = {0}, pcm[4096];
        unsigned data = 0;
        int rate;
        opus_decoder_ctl(r->dec, OPUS_GET_SAMPLE_RATE(&rate));
        fwrite(head, 1, 44, f);
        while (!r->finished) {
            int n = reader_get(r, pcm, sizeof pcm / 2);
            fwrite(pcm, 2, n, f);
            data += 2 * n;
        }
        memcpy(head, "RIFF", 4);
        put32(head + 4, 36 + data);
        memcpy(head + 8, "WAVEfmt ", 8);
        put32(head + 16, 16);
        put16(head + 20, 1);
        put16(head + 22, 1);
        put32(head + 24, rate);
        put32(head + 28, rate * 2);
        put16(head + 32, 2);
        put16(head + 34, 16);
        memcpy(head + 36, "data", 4);
        put32(head + 40, data);
        fseek(f, 0, SEEK_SET);
        fwrite(head, 1, 44, f);
        ret = fclose(f) == 0 ? 0 : -1;
    }
    reader_close(r);
    free(r);
    (*env)->ReleaseStringUTFChars(env, src, from);
    (*env)->ReleaseStringUTFChars(env, dst, to);
    return ret;
}

/* ---- pcm.Record: the front-end stand-in ---- */

static unsigned char stereo_out[2 * BLOCK];    /* nativeRead2's mono PCM until a block is full */
static int stereo_count;

static int to_mono(const unsigned char *src, int bytes, int channels, unsigned char *dst, int room) {
    int n = 0;
    for (int i = 0; i + 2 * channels <= bytes && n + 2 <= room; i += 2 * channels, n += 2) {
        put16(dst + n, channels == 1 ? le16(src + i) : (le16(src + i) + le16(src + i + 2)) / 2);
    }
    return n;
}

/*
 * channels 0: a 40 ms block, mono when length is 1280 bytes, stereo when it is 2560;
 * 2: stereo gathered until a mono block of length bytes is full (0 until then).
 */
static jint record(JNIEnv *env, jbyteArray src, jbyteArray dst, jint length, int channels) {
    jsize bytes = (*env)->GetArrayLength(env, src), room = (*env)->GetArrayLength(env, dst);
    jbyte *in = (*env)->GetByteArrayElements(env, src, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, dst, NULL);
    int n = length < bytes ? length : bytes;
    if (channels == 0) {
        n = to_mono((unsigned char *) in, n, length >= 2 * BLOCK ? 2 : 1, (unsigned char *) out, room);
    } else if (channels == 1) {
        n = to_mono((unsigned char *) in, n, 1, (unsigned char *) out, room);
    } else {
        int block = length < room ? length : room;
        stereo_count += to_mono((unsigned char *) in, n, 2, stereo_out + stereo_count, sizeof stereo_out - stereo_count);
        n = 0;
        if (stereo_count >= block) {
            memcpy(out, stereo_out, block);
            memmove(stereo_out, stereo_out + block, stereo_count - block);
            stereo_count -= block;
            n = block;
        }
    }
    (*env)->ReleaseByteArrayElements(env, src, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, dst, out, 0);
    return n;
}

JNIEXPORT void JNICALL Java_pcm_Record_create(JNIEnv *env, jclass type) {
    stereo_count = 0;
}

JNIEXPORT void JNICALL Java_pcm_Record_destroy(JNIEnv *env, jclass type) {
    stereo_count = 0;
}

JNIEXPORT void JNICALL Java_pcm_Record_openStereo(JNIEnv *env, jclass type) {
    stereo_count = 0;
}

JNIEXPORT void JNICALL Java_pcm_Record_closeStereo(JNIEnv *env, jclass type) {
    stereo_count = 0;
}

/* Single-channel PCM is handed through as it is, so there is nothing to open, start or stop. */
JNIEXPORT void JNICALL Java_pcm_Record_openSingle(JNIEnv *env, jclass type) {
}

JNIEXPORT void JNICALL Java_pcm_Record_closeSingle(JNIEnv *env, jclass type) {
}

JNIEXPORT void JNICALL Java_pcm_Record_nativeStartSingle(JNIEnv *env, jclass type) {
}

JNIEXPORT void JNICALL Java_pcm_Record_nativeStopSingle(JNIEnv *env, jclass type) {
}

JNIEXPORT jint JNICALL Java_pcm_Record_nativeRead(JNIEnv *env, jclass type, jbyteArray src, jbyteArray dst, jint length) {
    return record(env, src, dst, length, 0);
}

JNIEXPORT jint JNICALL Java_pcm_Record_nativeReadSingle(JNIEnv *env, jclass type, jbyteArray src, jbyteArray dst, jint length) {
    return record(env, src, dst, length, 1);
}

JNIEXPORT jint JNICALL Java_pcm_Record_nativeRead2(JNIEnv *env, jclass type, jbyteArray src, jbyteArray dst, jint length) {
    return record(env, src, dst, length, 2);
}
