/*
 * Describes one allow or deny rule as a normalized pattern plus a flag. UrlPattern.parse turns
 * user text into a lowercased host, optionally followed by a path, and picks DOMAIN, SITE or PAGE
 * from the shape of that path. UrlFilter uses that type to choose between a domain verdict, a
 * prefix rule or an exact rule. PatternType codes convert between numbers and types.
 */
package app.update;

import com.google.common.base.Objects;

import java.net.URI;

/**
 * Url filtering rule.
 */
public class UrlRule {
    public static class UrlPattern {
        /**
         * Default pattern for rules built with the no-argument constructor.
         */
        private static final UrlPattern EMPTY = new UrlPattern("", PatternType.UNDEFINED);
        
        public final String text;
        public final PatternType type;
        
        public UrlPattern(String text, PatternType type) {
            super();
            this.text = text;
            this.type = type;
        }

        @Override
        public String toString() {
            if (type == PatternType.DOMAIN) {
                return text + "/*";
            } else if (type == PatternType.SITE) {
                return text + "*";
            } else if (type == PatternType.PAGE) {
                return text;
            } else {
                return "<undefined>";
            }
        }
        
        @Override
        public int hashCode() {
            return Objects.hashCode(text, type);
        }
        
        /**
         * Parse pattern.
         */
        public static UrlPattern parse(String pattern) {
            // Returns null for null or empty input and for text that cannot be parsed as a URI.
            if (pattern == null || pattern.isEmpty()) {
                return null;
            }
            
            try {
                URI inputUri = new URI(pattern.trim());
                String scheme = inputUri.getScheme();
                if (scheme == null || scheme.isEmpty()) {
                    inputUri = new URI("http://" + pattern.trim());
                }
                
                URI uri = inputUri.normalize();
                
                String host = uri.getHost();
                // The host must contain a dot that is neither first nor last, so single labels
                // like "localhost" are refused.
                if (host == null || host.isEmpty() || host.indexOf('.') <= 0 || host.startsWith(".") || host.endsWith(".")) {
                    return null;
                }
                
                host = host.toLowerCase();
                
                String path = uri.getPath();
                if (path != null && !path.isEmpty() && !"/".equals(path)) {
                    if (!path.startsWith("/")) {
                        path = "/" + path;
                    }
                    
                    String result = host + path;
                    PatternType type = path.endsWith("/") ? PatternType.SITE : PatternType.PAGE;
                    return new UrlPattern(result, type);
                }
                
                return new UrlPattern(host, PatternType.DOMAIN);
            } catch (Exception e) {
                // ignore invalid urls
            }
            return null;
        }
    }

    public static enum PatternType {
        UNDEFINED,
        
        DOMAIN,
        
        PAGE,
        
        SITE;
        
        public static PatternType fromCode(int code) {
            // Codes are ordinals, so reordering the constants changes every code. Unknown codes
            // yield UNDEFINED.
            for (PatternType t : values()) {
                if (t.code() == code) {
                    return t;
                }
            }
            
            return UNDEFINED;
        }
        
        public int code() {
            return ordinal();
        }
    }

    private UrlPattern type = UrlPattern.EMPTY;
    
    private boolean allowed;

    public void setType(UrlPattern type) {
        this.type = type;
    }
    
    public UrlPattern getType() {
        return type;
    }
    
    public boolean isAllowed() {
        return allowed;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof UrlRule)) {
            return false;
        } else {
            UrlRule that = (UrlRule) obj;
            // Compares the permission flag and the pattern's text and type. hashCode covers the
            // same fields through UrlPattern.hashCode.
            if (this.allowed != that.allowed || !this.type.text.equals(that.type.text)) {
                return false;
            } else {
                return this.type.type == that.type.type;
            }
        }
    }
    
    @Override
    public int hashCode() {
        return Objects.hashCode(allowed, type);
    }
    
    public void setAllowed(boolean value) {
        allowed = value;
    }

    public UrlRule() {
        super();
    }
    
    public UrlRule(UrlPattern type, boolean allowed) {
        super();
        this.type = type;
        this.allowed = allowed;
    }
}
