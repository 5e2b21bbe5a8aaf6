package lansaren.calendar.providers;

/** Stand-in for the outside library's trading calendar provider; used only as a type here. */
public interface TradingCalendarProvider {
}
