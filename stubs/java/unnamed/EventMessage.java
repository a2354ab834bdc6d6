// Stand-in for the maker's message centre SDK: bus event the app posts on a message centre event.
package unnamed;

public class EventMessage {
}
