// Stand-in for the MSA OAID (miitmdid) SDK: called members only.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
