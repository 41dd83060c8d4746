/*
 * Contract for objects carrying a set mode id through one getter-setter pair.
 */
package grp.pt.pb.payment;

public interface PayElementDefinition {
    void setSet_mode_id( long setModeId );
    
    long getSet_mode_id();
}
