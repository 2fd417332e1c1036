package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.URI;
import java.util.List;
import org.junit.Test;

public class UrlFilterTest {

    private static UrlRule rule(String pattern, boolean allowed) {
        return new UrlRule(UrlRule.UrlPattern.parse(pattern), allowed);
    }

    private static UrlFilter.Verdict lookup(UrlFilter filter, String url) {
        return filter.lookup(URI.create(url));
    }

    @Test
    public void domainSiteAndPageRules() {
        UrlFilter filter = new UrlFilter(List.of(
            rule("games.com", false),
            rule("http://games.com/edu/", true),
            rule("kids.org/bad.html", false),
            rule("video.net", true),
            rule("m.video.net", false)));

        // a domain rule covers its subdomains; a site rule allows its prefix
        assertEquals(UrlFilter.Verdict.DENY, lookup(filter, "http://games.com/play"));
        assertEquals(UrlFilter.Verdict.DENY, lookup(filter, "https://www.games.com/"));
        assertEquals(UrlFilter.Verdict.ALLOW, lookup(filter, "http://games.com/edu/math.html"));
        // a page rule matches that page only
        assertEquals(UrlFilter.Verdict.DENY, lookup(filter, "http://kids.org/bad.html"));
        assertEquals(UrlFilter.Verdict.UNKNOWN, lookup(filter, "http://kids.org/bad.html2"));
        // the nearest subdomain rule wins over the domain's
        assertEquals(UrlFilter.Verdict.ALLOW, lookup(filter, "http://video.net/"));
        assertEquals(UrlFilter.Verdict.DENY, lookup(filter, "http://a.m.video.net/x"));
        assertEquals(UrlFilter.Verdict.UNKNOWN, lookup(filter, "http://other.com/"));
    }

    @Test
    public void patternsAreTypedByTheirPathAndBadOnesRefused() {
        assertEquals(UrlRule.PatternType.DOMAIN, UrlRule.UrlPattern.parse("Games.com/").type);
        assertEquals("games.com", UrlRule.UrlPattern.parse("Games.com/").text);
        assertEquals(UrlRule.PatternType.SITE, UrlRule.UrlPattern.parse("games.com/edu/").type);
        assertEquals(UrlRule.PatternType.PAGE, UrlRule.UrlPattern.parse("games.com/edu").type);
        assertNull(UrlRule.UrlPattern.parse(""));
        assertNull(UrlRule.UrlPattern.parse("localhost/x"));
        assertNull(UrlRule.UrlPattern.parse("http://bad host.com"));
    }
}
