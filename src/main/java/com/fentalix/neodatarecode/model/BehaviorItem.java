package com.fentalix.neodatarecode.model;

public class BehaviorItem {
    private String behavior;
    private int status;

    public String getBehavior() {
        return this.behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The id, behavior id, product name and product id setters discard their argument, so only
     * behavior and status survive parsing.
     */
    public void setId(int id) {
    }

    public void setBehaviorId(String behaviorId) {
    }

    public void setProductName(String productName) {
    }

    public void setProductId(String productId) {
    }
}
