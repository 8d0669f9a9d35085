package mall.orange.ui.other;

import java.io.Serializable;

/**
 * Base of the plain summary objects that one screen fills and hands to another (through
 * ARouter's withObject or an extra); subclasses declare public fields only.
 */
public class AutoConverObject implements Serializable {
}
