package com.iflytek.cgb.gw.batch.nano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.protobuf.nano.MessageNano;

import org.junit.Test;

public class BatchMessagesTest {

    @Test
    public void batchRequestRoundTripsItsItems() throws Exception {
        BatchReq.SubReqItem first = new BatchReq.SubReqItem();
        first.group = "firmware";
        first.api = "upgrade";
        first.version = "1.0";
        first.method = "POST";
        first.data = new byte[]{1, 2, 3};
        first.queryString = "a=b";
        BatchReq.SubReqItem second = new BatchReq.SubReqItem();
        second.group = "g";
        BatchReq.BatchRequest request = new BatchReq.BatchRequest();
        request.items = new BatchReq.SubReqItem[]{first, second};

        byte[] bytes = MessageNano.toByteArray(request);
        assertEquals(request.getSerializedSize(), bytes.length);
        BatchReq.BatchRequest parsed = BatchReq.BatchRequest.parseFrom(bytes);
        assertEquals(2, parsed.items.length);
        assertEquals("upgrade", parsed.items[0].api);
        assertArrayEquals(new byte[]{1, 2, 3}, parsed.items[0].data);
        assertEquals("a=b", parsed.items[0].queryString);
        assertEquals("", parsed.items[1].lastreqtime);
        assertEquals("g", parsed.items[1].group);
    }

    @Test
    public void batchResponseRoundTripsAndSkipsUnknownFields() throws Exception {
        BatchResp.SubResItem item = new BatchResp.SubResItem();
        item.group = "firmware";
        item.retCode = "000000";
        item.retDesc = "ok";
        item.data = "{}".getBytes();
        BatchResp.BatchResponse response = new BatchResp.BatchResponse();
        response.items = new BatchResp.SubResItem[]{item};
        byte[] bytes = MessageNano.toByteArray(response);
        // an unknown varint field 9 after the items is skipped
        byte[] withUnknown = java.util.Arrays.copyOf(bytes, bytes.length + 2);
        withUnknown[bytes.length] = 9 << 3;
        withUnknown[bytes.length + 1] = 5;

        BatchResp.BatchResponse parsed = BatchResp.BatchResponse.parseFrom(withUnknown);
        assertEquals(1, parsed.items.length);
        assertEquals("000000", parsed.items[0].retCode);
        assertEquals("ok", parsed.items[0].retDesc);
        assertArrayEquals("{}".getBytes(), parsed.items[0].data);
    }
}
