/*
 * Protocol-buffer nano messages for a batched gateway request. BatchRequest holds a repeated list
 * of SubReqItem, and each item names a group, api, version and method, with an opaque data payload
 * and an optional lastreqtime and queryString. Each message encodes itself with
 * computeSerializedSize and then writeTo, which must emit the same fields under the same
 * conditions. It decodes with mergeFrom, which reads tags until the input ends, appending repeated
 * entries and overwriting single fields. Tags follow the wire rule of field number times eight
 * plus wire type, so 10 is field 1, length-delimited.
 */
package com.iflytek.cgb.gw.batch.nano;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public interface BatchReq {

    final class BatchRequest extends MessageNano {
        /**
         * Shared zero-length array, created on first use; it is volatile so that a thread which
         * sees it non-null also sees the finished array.
         */
        private static volatile BatchRequest[] _emptyArray;
        public SubReqItem[] items;

        public BatchRequest() {
            clear();
        }

        public static BatchRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BatchRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static BatchRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BatchRequest(), data);
        }

        /**
         * Resets items to the shared empty array and sets cachedSize to -1, which marks any
         * earlier computed size as stale; the constructor calls this, so items starts empty, not
         * null.
         */
        public BatchRequest clear() {
            items = SubReqItem.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    SubReqItem element = items[i];
                    if (element != null) {
                        // Each non-null item costs its tag, a length prefix and its own encoded
                        // size. Null slots are skipped here and in writeTo alike, so they are
                        // dropped on encoding.
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    SubReqItem element = items[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        public static BatchRequest parseFrom(CodedInputByteBufferNano reader) throws IOException {
            return new BatchRequest().mergeFrom(reader);
        }

        @Override
        public BatchRequest mergeFrom(CodedInputByteBufferNano reader) throws IOException {
            // readTag returns 0 at the end of input, which ends the merge; items already present
            // are kept and new ones are appended.
            while (true) {
                int tag = reader.readTag();
                if (tag == 0) {
                    break;
                }
                switch (tag) {
                    case 10: {
                        // Counts how many field-1 entries follow in a row, starting with the one
                        // whose tag was just read, so the array grows once per run. Example: 2
                        // existing items and a run of 3 give newArraySize 5; slots 0-1 are copied
                        // and slots 2-4 are read.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(reader, 10);
                        int i = items == null ? 0 : items.length;
                        int newArraySize = arrayLength + i;
                        SubReqItem[] newArray = new SubReqItem[newArraySize];
                        if (i != 0) {
                            System.arraycopy(items, 0, newArray, 0, i);
                        }
                        for (; i < newArraySize - 1; i++) {
                            newArray[i] = new SubReqItem();
                            reader.readMessage(newArray[i]);
                            // Consumes the tag of the next entry in the run, already known to be
                            // 10 from the count.
                            reader.readTag();
                        }
                        // The last entry of the run is read without consuming a tag, which leaves
                        // the tag after the run for the outer loop's readTag.
                        newArray[i] = new SubReqItem();
                        reader.readMessage(newArray[i]);
                        items = newArray;
                        break;
                    }
                    default: {
                        // Skips a field this message does not know. A false result means an
                        // end-group tag was met, so parsing stops and returns what was read so
                        // far.
                        if (!WireFormatNano.parseUnknownField(reader, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
            return this;
        }
    }

    /**
     * One sub-request. All seven fields start as empty strings or empty bytes, never null;
     * encoding calls equals on the strings and writes them directly, so they require non-null
     * values.
     */
    final class SubReqItem extends MessageNano {
        private static volatile SubReqItem[] _emptyArray;
        public String group;
        public String api;
        public String version;
        public byte[] data;
        public String lastreqtime;
        public String method;
        public String queryString;

        public SubReqItem() {
            clear();
        }

        public static SubReqItem[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SubReqItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static SubReqItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SubReqItem(), data);
        }

        public SubReqItem clear() {
            group = "";
            api = "";
            version = "";
            data = WireFormatNano.EMPTY_BYTES;
            lastreqtime = "";
            method = "";
            queryString = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // group, api, version and method are counted even when empty, while data, lastreqtime
            // and queryString are counted only when non-empty; writeTo follows the same split.
            size += CodedOutputByteBufferNano.computeStringSize(1, group);
            size += CodedOutputByteBufferNano.computeStringSize(2, api);
            size += CodedOutputByteBufferNano.computeStringSize(3, version);
            // Arrays.equals compares contents, so any zero-length array is treated as absent, not
            // only the shared EMPTY_BYTES instance.
            if (!Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(4, data);
            }
            if (!lastreqtime.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, lastreqtime);
            }
            size += CodedOutputByteBufferNano.computeStringSize(6, method);
            if (!queryString.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, queryString);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeString(1, group);
            output.writeString(2, api);
            output.writeString(3, version);
            if (!Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(4, data);
            }
            if (!lastreqtime.equals("")) {
                output.writeString(5, lastreqtime);
            }
            output.writeString(6, method);
            if (!queryString.equals("")) {
                output.writeString(7, queryString);
            }
            super.writeTo(output);
        }

        public static SubReqItem parseFrom(CodedInputByteBufferNano reader) throws IOException {
            return new SubReqItem().mergeFrom(reader);
        }

        @Override
        public SubReqItem mergeFrom(CodedInputByteBufferNano reader) throws IOException {
            while (true) {
                int tag = reader.readTag();
                if (tag == 0) {
                    break;
                }
                // Each case maps a tag to its field: 10 group, 18 api, 26 version, 34 data, 42
                // lastreqtime, 50 method, 58 queryString. A field that appears twice keeps the
                // later value.
                switch (tag) {
                    case 10:
                        group = reader.readString();
                        break;
                    case 18:
                        api = reader.readString();
                        break;
                    case 26:
                        version = reader.readString();
                        break;
                    case 34:
                        data = reader.readBytes();
                        break;
                    case 42:
                        lastreqtime = reader.readString();
                        break;
                    case 50:
                        method = reader.readString();
                        break;
                    case 58:
                        queryString = reader.readString();
                        break;
                    default: {
                        if (!WireFormatNano.parseUnknownField(reader, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
            return this;
        }
    }
}
