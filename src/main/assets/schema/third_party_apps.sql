CREATE TABLE third_party_apps (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    package_name TEXT NOT NULL,
    user_id TEXT,
    permitted INTEGER NOT NULL DEFAULT 1
);
