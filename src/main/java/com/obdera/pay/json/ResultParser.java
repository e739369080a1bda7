/*
 * Turns the recharge response JSON into a string map that always holds code and status. Code "1"
 * gives status "true" plus cardMoney and recharegeMoney. Any other code gives status "false" plus
 * that code and msg. Null or empty text, invalid JSON or a missing key all fall back to code "0"
 * and status "false" with no msg, because getString throws when a key is absent.
 */
package com.obdera.pay.json;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 学习卡充值结果解析器
 */
public class ResultParser {
    private HashMap<String, String> failureResult() {
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("code", "0"); // 充值状态
        result.put("status", String.valueOf(false)); // 成功状态
        return result;
    }

    private HashMap<String, String> successResult() {
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("code", "1");
        result.put("status", String.valueOf(true));
        return result;
    }

    public HashMap<String, String> parse(String text) {
        if (text == null || "" == text) {
            return failureResult();
        }
        try {
            HashMap<String, String> result = new HashMap<String, String>();
            JSONObject o = new JSONObject(text);
            // Example: {"code":"1","cardMoney":"20","recharegeMoney":"50"} yields code 1, status
            // true, cardMoney 20 and recharegeMoney 50.
            String code = o.getString("code");
            if (code != null && "1".equals(code)) {
                result = successResult();
                result.put("cardMoney", o.getString("cardMoney"));// 账户：学习卡剩余金额
                result.put("recharegeMoney", o.getString("recharegeMoney"));// 账户：充值金额
            } else {
                result = failureResult();
                result.put("code", code);
                String msg = o.getString("msg");
                result.put("msg", msg);
            }
            return result;
        } catch (Exception e) {
            return failureResult();
        }
    }
}
