/*
 * Maps each unlock type to its name string; BCUnlockTypeUnknown has a null name, so callers of
 * getUnlockTypeName must handle null.
 */
package at.privatra.sdk.token;

/**
 * Enum representing the types of supported unlock types.
 */
public enum BCUnlockType {

    BCUnlockTypeUnknown(null),
    BCUnlockTypePin4("PIN4"),
    BCUnlockTypePin6("PIN6"),
    BCUnlockTypePin8("PIN8"),
    BCUnlockTypeTouchId("TouchID"),
    BCUnlockTypeFaceId("FaceID");

    public String unlockTypeName;

    BCUnlockType(String unlockTypeName) {
        this.unlockTypeName = unlockTypeName;
    }

    public String getUnlockTypeName() {
        return unlockTypeName;
    }
}
