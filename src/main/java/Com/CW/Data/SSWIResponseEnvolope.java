package Com.CW.Data;

/**
 * Has no fields; creating one has no effect.
 */
public class SSWIResponseEnvolope {
	
	/** Creates a new instance of SSWIResponseEnvolope */
	public SSWIResponseEnvolope() {
		
	}
	
}
