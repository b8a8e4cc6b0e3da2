package unnamed;

@Deprecated
public abstract class BaseEventHandler implements EventSource
{

	@Override
	public void onEvent(ChangeEvent3 event) { /* не имеет действующего кода*/ }
}
