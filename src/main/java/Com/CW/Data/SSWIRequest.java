package Com.CW.Data;

import java.util.ArrayList;

/**
 * An action name plus an ordered list of string values, which are serialized in list order.
 */
public class SSWIRequest {
	
	private String _Action = "";
	private ArrayList _Values = new ArrayList();
	
	public SSWIRequest(){
		
	}
	
	public SSWIRequest(String Action, String Value){
		setAction(Action);
		_Values.add(Value);
	}
	
	public void addValue(String Value){
		_Values.add(Value);
	}
	
	
	/** Getter for property _Action.
	 * @return Value of property _Action.
	 */
	public String getAction() {
		return _Action;
	}
	
	/** Setter for property _Action.
	 * @param _Action New value of property _Action.
	 */
	public void setAction(String _Action) {
		this._Action = _Action;
	}
	
	/** Getter for property _Values.
	 * @return Value of property _Values.
	 */
	public ArrayList getValues() {
		// Returns the live list, so changes to it alter this request.
		return _Values;
	}
	
	/** Setter for property _Values.
	 * @param _Values New value of property _Values.
	 */
	public void setValues(ArrayList _Values) {
		this._Values = _Values;
	}
	
}
