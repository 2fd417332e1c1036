/*
 * Answers allow, deny or unknown for a URI from a tree of UrlRule patterns given at construction
 * and extendable by insert. Rules are grouped by the last two host labels into a root node, with
 * one child node per remaining host prefix. Each node holds a domain-wide verdict plus exact-path
 * and prefix-path rules. Lookup tries the most specific node's path rules, then its own verdict,
 * then verdicts of shorter host prefixes, and finally the root's verdict.
 */
package app.update;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlFilter {
    static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(UrlFilter.class);
    
    public static enum Verdict {
        UNKNOWN,
        ALLOW,
        DENY        
    }

    /**
     * Domain specific root node.
     */
    private static class DomainNode extends PathNode {
        /**
         * Child domains with separate rules.
         */
        private Map<String, PathNode> children;

        public PathNode getChild(String domain) {
            return children != null ? children.get(domain) : null;
        }

        public PathNode getOrCreateChild(String domainName) {
            PathNode p = null;
            if (children == null) {
                children = new HashMap<>();
            } else {
                p = children.get(domainName);
            }
            
            if (p == null) {
                p = new PathNode();
                children.put(domainName, p);
            }
            
            return p;
        }

        /**
         * Find rule for parent domain.
         */
        public PathNode findParentRule(String fullDomain) {
            // Walks the prefix one label at a time from the left, skipping fullDomain itself,
            // which lookup already tried: for "a.b" only "b" is checked. Only a child with its own
            // domain verdict qualifies, so children holding just path rules are passed over. With
            // no match the root is returned, making its verdict the last fallback.
            if (children != null) {
                int pos = 0;
                while (pos < fullDomain.length() - 2) {
                    pos = fullDomain.indexOf('.', pos);
                    if (pos == -1) {
                        break;
                    }
                    pos++;
                    
                    String domain = fullDomain.substring(pos);
                    PathNode child = children.get(domain);
                    if (child != null && child.result != Verdict.UNKNOWN) {
                        return child;
                    }
                }
            }
            
            return this;
        }
    }

    private static class PathNode {
        /**
         * Service domain rule.
         */
        private Verdict result = Verdict.UNKNOWN;
        
        /**
         * List of prefix patterns to match url path.
         */
        private List<PrefixRule> prefixRules;
        
        /**
         * Simple map of exact paths to match.
         */
        private Map<String, Verdict> exactResults;
    
        /**
         * Get rule for request url.
         */
        public Verdict resultFor(String path) {
            // Exact paths win over prefixes: a hit in exactResults skips the prefix scan, and
            // UNKNOWN comes back only when neither matches.
            Verdict r = null;
            if (exactResults != null) {
                r = exactResults.get(path);
            }
            
            if (r == null && prefixRules != null) {
                // The list is kept longest first, so the first match is the longest matching
                // prefix: "/a/b/" beats "/a/" for "/a/b/c".
                for (PrefixRule rule : prefixRules) {
                    if (path.startsWith(rule.prefix)) {
                        return rule.result;
                    }
                }
            }
            
            return r != null ? r : Verdict.UNKNOWN;
        }
    
        public void addPrefixRule(String path, Verdict v) {
            if (prefixRules == null) {
                prefixRules = new ArrayList<>();
            }
            
            prefixRules.add(new PrefixRule(path, v));
            // Re-sorting after each add keeps the longest-first order. The sort is stable, so
            // among equal-length prefixes the earlier rule wins.
            Collections.sort(prefixRules);
        }

        public boolean hasRules() {
            return exactResults != null || prefixRules != null;
        }

        public void addExactRule(String path, Verdict verdict) {
            if (exactResults == null) {
                exactResults = new HashMap<>();
            }
            
            exactResults.put(path, verdict);
        }
    }
    
    private static class PrefixRule implements Comparable<PrefixRule> {
        public final String prefix;
        public final Verdict result;
            
        @Override
        public int compareTo(PrefixRule that) {
            // Orders by descending prefix length. Lengths are non-negative, so the subtraction
            // cannot overflow.
            return that.prefix.length() - this.prefix.length();
        }
    
        private PrefixRule(String prefix, Verdict result) {
            this.prefix = prefix;
            this.result = result;
        }
    }
    
    private Map<String, DomainNode> roots = new HashMap<>();
    
    public UrlFilter(Iterable<UrlRule> urls) {
        insertAll(urls);
    }
    
    /**
     * Domain rules set the node's verdict, and a later rule overwrites an earlier one. Page and
     * site rules keep the text from the first slash on, e.g. "example.com/news/" gives prefix
     * "/news/". They are dropped if nothing follows that slash. Exceptions are logged so one bad
     * rule doesn't stop insertAll.
     */
    public void insert(UrlRule url) {
        try {
            PathNode node = nodeFor(url.getType());
            if (url.getType().type == UrlRule.PatternType.DOMAIN) {
                node.result = (url.isAllowed() ? Verdict.ALLOW : Verdict.DENY);
            } else {
                String str = url.getType().text;
                int slashIdx = str.indexOf('/');
                if (slashIdx > 0 && (str.length() - slashIdx) > 1) {
                    String path = str.substring(slashIdx, str.length());
                    if (url.getType().type == UrlRule.PatternType.PAGE) {
                        node.addExactRule(path, url.isAllowed() ? Verdict.ALLOW : Verdict.DENY);
                    } else {
                        node.addPrefixRule(path, url.isAllowed() ? Verdict.ALLOW : Verdict.DENY);
                    }
                }
            }
        } catch (Exception e) {
            log.error("failed to insert URL: {}", url, e);
        }
    }
    
    public void insertAll(Iterable<UrlRule> urls) {
        for (UrlRule url : urls) {
            insert(url);
        }
    }
    
    private PathNode nodeFor(UrlRule.UrlPattern pattern) {
        String str = pattern.text;
        UrlRule.PatternType type = pattern.type;
        if (type == UrlRule.PatternType.PAGE || type == UrlRule.PatternType.SITE) {
            int slashIdx = str.indexOf('/');
            if (slashIdx > 0) {
                str = str.substring(0, slashIdx);
            }
        }

        String domain = registrableDomain(str);
        DomainNode domainNode = roots.get(domain);
        if (domainNode == null) {
            domainNode = new DomainNode();
            roots.put(domain, domainNode);
        }
        
        PathNode result = domainNode;
        if (str.length() - domain.length() > 1) {
            String fullDomain = str.substring(0, str.length() - domain.length() - 1);
            PathNode child = domainNode.getOrCreateChild(fullDomain);
            result = child;
        }
        
        return result;
    }

    /**
     * Returns UNKNOWN for a null URI, a URI with no host, an unlisted domain, or any exception
     * while reading the URI.
     */
    public Verdict lookup(URI uri) {
        if (uri == null) {
            return Verdict.UNKNOWN;
        }

        try {
            URI normalized = uri.normalize();
            String host = normalized.getHost();
            if (host == null) {
                return Verdict.UNKNOWN;
            }
            
            // Lowercased to match parse, which stores hosts in lower case. Paths stay
            // case-sensitive.
            host = host.toLowerCase();
            String domain = registrableDomain(host);
            DomainNode domainNode = roots.get(domain);
            if (domainNode == null) {
                return Verdict.UNKNOWN;
            }
            
            PathNode node = domainNode;
            String fullDomain = null;
            if (host.length() - domain.length() > 1) {
                fullDomain = host.substring(0, host.length() - domain.length() - 1);
                node = domainNode.getChild(fullDomain);
            }

            if (node != null && node.hasRules()) {
                // get by path
                String path = normalized.getPath();
                Verdict result = node.resultFor(path);
                if (result != Verdict.UNKNOWN) {
                    return result;
                }
            }
            
            if (node == null || node.result == Verdict.UNKNOWN) {
                if (fullDomain != null) {
                    node = domainNode.findParentRule(fullDomain);
                } else {
                    node = domainNode;
                }
            }

            return node.result;
        } catch (Exception e) {
            log.warn("Error while parsing url: {}", uri, e);
            return Verdict.UNKNOWN;
        }
    }

    /**
     * Keeps the last two dot-separated labels. A name with at most one dot, such as "localhost" or
     * "example.com", is returned whole.
     */
    private static String registrableDomain(String address) {
        // www.example.com -> example.com
        // far.away.server.net -> server.net
        int offset = address.lastIndexOf('.');
        if (offset > 0) {
            offset = address.lastIndexOf('.', offset - 1);
        }
        if (offset >= 0) {
            // domain part begins after separator
            return address.substring(offset + 1);
        } else {
            return address;
        }
    }
}
