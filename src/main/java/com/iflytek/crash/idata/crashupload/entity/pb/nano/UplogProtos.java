/*
 * Defines a protobuf request and response for one exchange. Each holds only an optional base
 * message in field 1: CommonRequest in the request and CommonResponse in the response. In both
 * classes the constructor calls clear. computeSerializedSize and writeTo handle base only when it
 * is set and then defer to the NanoMessage superclass. mergeFrom reads tags until input ends. Each
 * parseFrom builds a fresh instance and merges into it. The lazily created empty arrays of both
 * classes are guarded by the shared Sync.LAZY_INIT_LOCK.
 */
package com.iflytek.crash.idata.crashupload.entity.pb.nano;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import i4.CodedInput;
import i4.Sync;
import i4.NanoMessage;
import i4.Unknowns;

import java.io.IOException;

public interface UplogProtos {

    public static final class UplogRequest extends
            NanoMessage {

        /**
         * Volatile so that a thread skipping the lock in emptyArray sees a fully built array once
         * another thread has published it.
         */
        private static volatile UplogRequest[] _emptyArray;

        public static UplogRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                // The outer check avoids locking after the first call, and the inner check keeps
                // two racing threads from each creating an array.
                synchronized (
                        Sync.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UplogRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * 通用请求参数
         */
        public CommonProtos.CommonRequest base;

        public UplogRequest() {
            clear();
        }

        public UplogRequest clear() {
            base = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // A null base adds nothing, so an unset request's size is just what the superclass
            // reports.
            if (base != null) {
                size += CodedOutputByteBufferNano
                        .d(1, base);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Field 1 is written before super.writeTo, so base comes ahead of anything the
            // superclass emits.
            if (base != null) {
                output.s(1, base);
            }
            super.writeTo(output);
        }

        @Override
        public UplogRequest mergeFrom(
                CodedInput input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 is never a valid protobuf tag, so it ends the loop with the message as
                    // read so far.
                    case 0:
                        return this;
                    default: {
                        // Any tag other than 10 goes to Unknowns.parseUnknownField, and a false
                        // result stops parsing and returns the partly filled message.
                        if (!Unknowns.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // 10 is field 1 with wire type 2 (1 << 3 | 2), the length-delimited encoding
                    // of an embedded message.
                    case 10: {
                        // An existing base is reused, so a repeated field 1, or mergeFrom on an
                        // already filled object, merges into it instead of replacing it.
                        if (base == null) {
                            base = new CommonProtos.CommonRequest();
                        }
                        input.readMessage(base);
                        break;
                    }
                }
            }
        }

        public static UplogRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            // Parsing into a new instance means no field is carried over from an earlier message,
            // and malformed bytes surface as InvalidProtocolBufferNanoException.
            return NanoMessage.mergeFrom(new UplogRequest(), data);
        }

        public static UplogRequest parseFrom(
                CodedInput input)
                throws IOException {
            return new UplogRequest().mergeFrom(input);
        }
    }

    public static final class UplogResponse extends
            NanoMessage {

        /**
         * Volatile for the same reason as in the request class, and guarded by the same shared
         * lock.
         */
        private static volatile UplogResponse[] _emptyArray;

        public static UplogResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        Sync.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UplogResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * 通用响应参数
         */
        public CommonProtos.CommonResponse base;

        public UplogResponse() {
            clear();
        }

        public UplogResponse clear() {
            base = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Like the request, an unset base contributes zero bytes.
            if (base != null) {
                size += CodedOutputByteBufferNano
                        .d(1, base);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (base != null) {
                output.s(1, base);
            }
            super.writeTo(output);
        }

        @Override
        public UplogResponse mergeFrom(
                CodedInput input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 ends parsing and returns whatever was read.
                    case 0:
                        return this;
                    default: {
                        if (!Unknowns.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Field 1 as an embedded message, tag (1 << 3) | 2 = 10; an existing base is
                    // merged into rather than replaced.
                    case 10: {
                        if (base == null) {
                            base = new CommonProtos.CommonResponse();
                        }
                        input.readMessage(base);
                        break;
                    }
                }
            }
        }

        public static UplogResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            // Always starts from a cleared instance, since the constructor calls clear.
            return NanoMessage.mergeFrom(new UplogResponse(), data);
        }

        public static UplogResponse parseFrom(
                CodedInput input)
                throws IOException {
            return new UplogResponse().mergeFrom(input);
        }
    }


}
