/*
 * Protocol-buffer nano messages for a batched gateway response. BatchResponse carries a repeated
 * list of SubResItem, and each item names a group, api and version and carries retCode, retDesc
 * and a raw data payload. Encoding runs computeSerializedSize and writeTo under identical field
 * conditions. Decoding through mergeFrom or parseFrom reads tags until the input ends, replacing
 * single fields and appending list entries.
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

public interface BatchResp {

    /**
     * One sub-response. After clear, the fields hold empty strings or empty bytes; encoding calls
     * equals on retCode and retDesc and writes the strings directly, so all of them must stay
     * non-null.
     */
    final class SubResItem extends MessageNano {
        private static volatile SubResItem[] _emptyArray;
        public String group;
        public String api;
        public String version;
        public String retCode;
        public String retDesc;
        public byte[] data;

        public SubResItem() {
            clear();
        }

        /**
         * Lazily creates one shared zero-length array under the library-wide lock; the second null
         * check stops two threads that both saw null from each creating one.
         */
        public static SubResItem[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SubResItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Decodes a whole byte array into a new item; malformed input raises
         * InvalidProtocolBufferNanoException.
         */
        public static SubResItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SubResItem(), data);
        }

        /**
         * The constructor also calls this; setting cachedSize to -1 forces the next size request
         * to recompute.
         */
        public SubResItem clear() {
            group = "";
            api = "";
            version = "";
            retCode = "";
            retDesc = "";
            data = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // group, api and version are always counted, even as empty strings; retCode, retDesc
            // and data are counted only when non-empty. Example: with only group set to "a", group
            // costs 3 and the empty api and version cost 2 each, so the size is 7.
            size += CodedOutputByteBufferNano.computeStringSize(1, group);
            size += CodedOutputByteBufferNano.computeStringSize(2, api);
            size += CodedOutputByteBufferNano.computeStringSize(3, version);
            if (!retCode.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, retCode);
            }
            if (!retDesc.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, retDesc);
            }
            if (!Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(6, data);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Written in field-number order with the same skips as computeSerializedSize, so the
            // encoded length equals the size computed there.
            output.writeString(1, group);
            output.writeString(2, api);
            output.writeString(3, version);
            if (!retCode.equals("")) {
                output.writeString(4, retCode);
            }
            if (!retDesc.equals("")) {
                output.writeString(5, retDesc);
            }
            if (!Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(6, data);
            }
            super.writeTo(output);
        }

        public static SubResItem parseFrom(CodedInputByteBufferNano reader) throws IOException {
            return new SubResItem().mergeFrom(reader);
        }

        @Override
        public SubResItem mergeFrom(CodedInputByteBufferNano reader) throws IOException {
            while (true) {
                int tag = reader.readTag();
                if (tag == 0) {
                    break;
                }
                // Tags 10, 18, 26, 34, 42 and 50 are fields 1 to 6, each length-delimited; a tag
                // seen twice keeps the later value.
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
                        retCode = reader.readString();
                        break;
                    case 42:
                        retDesc = reader.readString();
                        break;
                    case 50:
                        data = reader.readBytes();
                        break;
                    default: {
                        // A false result comes from an end-group tag; parsing then stops and
                        // returns the item as read so far.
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
     * Top-level response; items starts as the shared empty SubResItem array, and null slots are
     * left out when encoding.
     */
    final class BatchResponse extends MessageNano {
        private static volatile BatchResponse[] _emptyArray;
        public SubResItem[] items;

        public BatchResponse() {
            clear();
        }

        public static BatchResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BatchResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static BatchResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BatchResponse(), data);
        }

        public BatchResponse clear() {
            items = SubResItem.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    SubResItem element = items[i];
                    if (element != null) {
                        // Each non-null item adds its field-1 tag, a length prefix and its encoded
                        // size.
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
                    SubResItem element = items[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        public static BatchResponse parseFrom(CodedInputByteBufferNano reader) throws IOException {
            return new BatchResponse().mergeFrom(reader);
        }

        @Override
        public BatchResponse mergeFrom(CodedInputByteBufferNano reader) throws IOException {
            while (true) {
                int tag = reader.readTag();
                if (tag == 0) {
                    break;
                }
                switch (tag) {
                    case 10: {
                        // Peeks ahead to count the consecutive tag-10 entries, starting with the
                        // current one, so the array is reallocated once per run. Example: with no
                        // items yet, a run of 2 gives newArraySize 2; the loop reads slot 0 and
                        // consumes the next tag, then slot 1 is read below.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(reader, 10);
                        int i = items == null ? 0 : items.length;
                        int newArraySize = arrayLength + i;
                        SubResItem[] newArray = new SubResItem[newArraySize];
                        if (i != 0) {
                            System.arraycopy(items, 0, newArray, 0, i);
                        }
                        for (; i < newArraySize - 1; i++) {
                            newArray[i] = new SubResItem();
                            reader.readMessage(newArray[i]);
                            // The tag consumed here belongs to the next entry, already known to be
                            // 10 from the count.
                            reader.readTag();
                        }
                        newArray[i] = new SubResItem();
                        // Reading the last entry without a readTag leaves the following tag for
                        // the outer loop.
                        reader.readMessage(newArray[i]);
                        items = newArray;
                        break;
                    }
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
