package com.eltevio.dgc.entity.api;

import java.util.List;

/**
 * A list reply of the server: ret true with the list, or ret false with msg, where not_have marks a
 * page past the end.
 */
public class BaseListApi<T> {
    private boolean ret;
    private boolean not_have;
    private String msg;
    private List<T> list;

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public boolean isNot_have() {
        return not_have;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<T> getList() {
        return list;
    }
}
