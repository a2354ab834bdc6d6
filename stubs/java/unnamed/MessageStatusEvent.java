// Stand-in for the maker's message centre SDK: bus event for a change in the messages' read
// state. No message ever arrives here, so the centre never posts it.
package unnamed;

public class MessageStatusEvent {
}
