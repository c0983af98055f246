package com.fentalix.neodatarecode.model;

public class BehaviorItem {
    private String behaviorId;
    private int status;

    public String getBehaviorId() {
        return this.behaviorId;
    }

    public void setBehaviorId(String behaviorId) {
        this.behaviorId = behaviorId;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The id, behavior, product name and product id setters discard their argument, so only
     * behaviorId and status survive parsing.
     */
    public void setId(int id) {
    }

    public void setBehavior(String behavior) {
    }

    public void setProductName(String productName) {
    }

    public void setProductId(String productId) {
    }
}
